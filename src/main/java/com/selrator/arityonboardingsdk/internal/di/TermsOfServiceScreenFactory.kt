/*
 * Creates the terms of service screen from six scope lookups: its view model, the onboarding
 * manager, the core app model, the analogue recorder, a repository and the view creator.
 */
package com.selrator.arityonboardingsdk.internal.di

import com.selrator.arityonboardingsdk.internal.ui.compose.termsOfService.TermsOfServiceScreen
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * Arguments are named, so their order here need not follow the constructor; the lookups still run
 * top to bottom.
 */
@Suppress("ktlint:standard:function-naming")
internal val TermsOfServiceScreenFactory =
    {
            scope: Scope,
            parameters: ParametersHolder,
        ->
        TermsOfServiceScreen(
            termsOfServiceScreenViewModel = scope.get(),
            onboardingManager = scope.get(),
            coreAppModel = scope.get(),
            onboardingAnalogueRecorder = scope.get(),
            repository = scope.get(),
            viewCreator = scope.get(),
        )
    }
