/*
 * Supplies Koin with a TripColoursViewModel. Its only dependency, the configuration manager, is
 * looked up in the scope that asks for it.
 */
package com.selrator.aritytripssdk.internal.di

import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripColoursViewModel
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TripColoursViewModelProvider :
    Function2<Scope, ParametersHolder, TripColoursViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): TripColoursViewModel {
        // If no ConfigurationManager definition is reachable from the scope, the lookup throws and
        // creation fails.
        return TripColoursViewModel(
            scope.get(ConfigurationManager::class, null, null)
        )
    }
}
