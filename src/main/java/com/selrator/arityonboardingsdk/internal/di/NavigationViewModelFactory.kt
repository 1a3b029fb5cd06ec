/*
 * Builds the navigation view model from a configuration manager and the onboarding repository,
 * both taken from the Koin scope it is given.
 */
package com.selrator.arityonboardingsdk.internal.di

import com.selrator.arityonboardingsdk.internal.repository.OnboardingRepository
import com.selrator.arityonboardingsdk.internal.ui.navigation.viewmodels.NavigationViewModel
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

internal object NavigationViewModelFactory : Function2<Scope, ParametersHolder, NavigationViewModel> {
    override fun invoke(scope: Scope, parameters: ParametersHolder): NavigationViewModel {
        // The parameters argument is ignored, so nothing passed at injection time reaches the view
        // model.
        return NavigationViewModel(
            configurationManager = scope.get<ConfigurationManager>(),
            onboardingRepository = scope.get<OnboardingRepository>(),
        )
    }
}
