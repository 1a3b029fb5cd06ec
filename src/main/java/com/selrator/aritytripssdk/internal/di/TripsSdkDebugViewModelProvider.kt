/*
 * Supplies Koin with a TripsSdkDebugViewModel, resolving the configuration manager and the trips
 * repository from the requesting scope.
 */
package com.selrator.aritytripssdk.internal.di

import com.selrator.aritytripssdk.internal.repository.TripsRepository
import com.selrator.aritytripssdk.internal.ui.compose.debug.viewmodels.TripsSdkDebugViewModel
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TripsSdkDebugViewModelProvider :
    Function2<Scope, ParametersHolder, TripsSdkDebugViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): TripsSdkDebugViewModel {
        // Both lookups are unqualified and take no parameters. They fill the constructor by
        // position, so this order must follow its parameter list.
        return TripsSdkDebugViewModel(
            scope.get(ConfigurationManager::class, null, null),
            scope.get(TripsRepository::class, null, null),
        )
    }
}
