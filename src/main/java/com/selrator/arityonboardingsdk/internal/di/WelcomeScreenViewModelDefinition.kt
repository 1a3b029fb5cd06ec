package com.selrator.arityonboardingsdk.internal.di

import com.selrator.arityonboardingsdk.external.OnboardingManager
import com.selrator.arityonboardingsdk.internal.ui.compose.welcome.viewmodels.WelcomeScreenViewModel
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Definition for Welcome Screen View Model
 */
internal val WelcomeScreenViewModelDefinition = { scope: Scope, _: ParametersHolder ->
    // The onboarding manager is resolved before the configuration manager
    val onboardingManager: OnboardingManager = scope.get(OnboardingManager::class)
    WelcomeScreenViewModel(
        scope.get(ConfigurationManager::class),
        onboardingManager
    )
}
