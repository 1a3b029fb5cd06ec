/*
 * Builds an ActivationScreenViewModel from a Koin scope, fetching each of its four collaborators
 * by the type its constructor parameter declares.
 */
package com.selrator.arityonboardingsdk.internal.di

import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope
import unnamed.ActivationScreenViewModel

internal val ActivationScreenViewModelFactory : (Scope, ParametersHolder) -> ActivationScreenViewModel= {
    scope: Scope, parameters: ParametersHolder -> ActivationScreenViewModel(
        configurationManager = scope.get(),
        onboardingAnalogueRecorder = scope.get(),
        onboardingManager = scope.get(),
        onboardingRepository = scope.get(),
    )
}
