/*
 * Builds a StreaksViewModel for Koin. It resolves the configuration manager and the trips
 * repository from the requesting scope, following Koin's definition shape, where a scope and
 * parameters produce an instance.
 */
package com.selrator.aritytripssdk.internal.di

import com.selrator.aritytripssdk.internal.repository.TripsRepository
import com.selrator.aritytripssdk.internal.ui.compose.trips.streaks.viewmodels.StreaksViewModel
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object StreaksViewModelProvider : Function2<Scope, ParametersHolder, StreaksViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): StreaksViewModel {
        // The two lookups go to the constructor by position, so their order must follow its
        // parameter list.
        return StreaksViewModel(
            scope.get(ConfigurationManager::class, null, null),
            scope.get(TripsRepository::class, null, null)
        )
    }
}
