/*
 * Koin definition function that builds a LocationScreenViewModel from three objects looked up in
 * the resolving scope: ConfigurationManager, OnboardingRepository and
 * LocationScreenViewModelLogic, passed to the constructor in that order. The ParametersHolder is
 * ignored. Resolution fails if any of the three is not registered in that scope.
 */
package com.selrator.arityonboardingsdk.internal.di

import com.selrator.arityonboardingsdk.internal.repository.OnboardingRepository
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.location.viewModels.LocationScreenViewModel
import com.selrator.arityonboardingsdk.internal.ui.compose.permissions.location.viewModels.LocationScreenViewModelLogic
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object LocationScreenViewModelDefinition : (Scope, ParametersHolder) -> LocationScreenViewModel {
    override fun invoke(scope: Scope, parameters: ParametersHolder): LocationScreenViewModel {
        return LocationScreenViewModel(scope.get<ConfigurationManager>(),scope.get<OnboardingRepository>(),scope.get<LocationScreenViewModelLogic>())
    }
}
