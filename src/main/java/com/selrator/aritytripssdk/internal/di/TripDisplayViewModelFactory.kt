/*
 * Builds a TripDisplayViewModel from a Koin scope. It resolves the configuration manager, trips
 * repository and core repository at once, while the callback handler is wrapped so that it is
 * looked up later.
 */
package com.selrator.aritytripssdk.internal.di

import com.selrator.aritytripssdk.internal.repository.TripsRepository
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripDisplayViewModel
import com.selrator.routely.core.callbackhandlers.ActionOccurredCallbackHandler
import com.selrator.routely.core.repository.CoreRepository
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TripDisplayViewModelFactory : (Scope, ParametersHolder) -> TripDisplayViewModel {
    override fun invoke(scope: Scope, parametersHolder: ParametersHolder): TripDisplayViewModel {
        return scope.run {
            TripDisplayViewModel(
                get<ConfigurationManager>(),
                get<TripsRepository>(),
                lazy {
                    get<ActionOccurredCallbackHandler>()
                },
                get<CoreRepository>()
            )
        }
    }
}
