/*
 * Builds the welcome screen with six dependencies from the Koin scope, including the global
 * repository alongside its view model, manager, recorder, core app model and view creator.
 */
package com.selrator.arityonboardingsdk.internal.di

import com.selrator.arityonboardingsdk.internal.ui.compose.welcome.WelcomeScreen
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * A missing Koin definition for any of these types fails when the screen is constructed.
 */
@Suppress("ktlint:standard:function-naming")
internal val WelcomeScreenFactory =
    {
            scope: Scope,
            parameters: ParametersHolder,
        ->
        WelcomeScreen(
            welcomeScreenViewModel = scope.get(),
            onboardingManager = scope.get(),
            onboardingAnalogueRecorder = scope.get(),
            coreAppModel = scope.get(),
            viewCreator = scope.get(),
            globalRepository = scope.get(),
        )
    }
