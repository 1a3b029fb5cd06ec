/*
 * Creates the SDK opt-in screen, wiring in its view model, the onboarding manager, the core app
 * model and the view creator from the Koin scope.
 */
package com.selrator.arityonboardingsdk.internal.di

import com.selrator.arityonboardingsdk.internal.ui.compose.sdkoptin.SDKOptInScreen
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The suppression permits the PascalCase value name.
 */
@Suppress("ktlint:standard:function-naming")
internal val SdkOptInScreenFactory =
    {
            scope: Scope,
            parameters: ParametersHolder,
        ->
        SDKOptInScreen(
            sdkOptInScreenViewModel = scope.get(),
            onboardingManager = scope.get(),
            coreAppModel = scope.get(),
            viewCreator = scope.get(),
        )
    }
