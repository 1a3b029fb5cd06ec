/*
 * Builds the debug screen view model, handing it the configuration manager, a repository and the
 * onboarding manager, all taken from the Koin scope.
 */
package com.selrator.arityonboardingsdk.internal.di

import com.selrator.arityonboardingsdk.internal.ui.compose.debug.viewmodels.OnboardingSdkDebugScreenViewModel
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Each get() is resolved by the argument's declared type.
 */
internal val OnboardingSdkDebugScreenViewModelFactory : (Scope, ParametersHolder) -> OnboardingSdkDebugScreenViewModel = {
    scope: Scope, parameters: ParametersHolder -> OnboardingSdkDebugScreenViewModel(
        configurationManager = scope.get(),
        repository = scope.get(),
        onboardingManager = scope.get(),
    )
}
