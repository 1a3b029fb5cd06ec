/*
 * Lets Koin build a TripDetailsEventInfoDrawerViewModel, taking the configuration manager it needs
 * from the scope that requests the instance.
 */
package com.selrator.aritytripssdk.internal.di

import com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails.viewmodels.TripDetailsEventInfoDrawerViewModel
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object TripDetailsEventInfoDrawerViewModelProvider :
    Function2<Scope, ParametersHolder, TripDetailsEventInfoDrawerViewModel> {
    override fun invoke(scope: Scope, params: ParametersHolder): TripDetailsEventInfoDrawerViewModel {
        // The null arguments pick the default unnamed ConfigurationManager binding and pass no
        // parameters to it.
        return TripDetailsEventInfoDrawerViewModel(
            scope.get(ConfigurationManager::class, null, null)
        )
    }
}
