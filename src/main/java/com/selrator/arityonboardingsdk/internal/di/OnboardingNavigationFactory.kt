/*
 * Assembles OnboardingNavigation from eighteen scope lookups: fourteen screen objects plus the
 * repository, analogue recorder, navigation view model and theme generator, each resolved by the
 * matching constructor parameter's type.
 */
package com.selrator.arityonboardingsdk.internal.di

import com.selrator.arityonboardingsdk.internal.ui.navigation.OnboardingNavigation
import org.koin.core.parameter.ParametersHolder
import org.koin.core.scope.Scope

/**
 * The suppression lets this lambda-holding value keep a PascalCase, factory-like name; its type is
 * inferred, so it returns OnboardingNavigation. Adding a screen to the constructor needs a
 * matching scope.get() here and a definition in the scope.
 */
@Suppress("ktlint:standard:function-naming")
internal val OnboardingNavigationFactory =
    {
            scope: Scope,
            parameters: ParametersHolder,
        ->
        OnboardingNavigation(
            onboardingRepository = scope.get(),
            onboardingAnalogueRecorder = scope.get(),
            activationScreen = scope.get(),
            activationTroubleScreen = scope.get(),
            debugScreen = scope.get(),
            orgIconChangeScreen = scope.get(),
            activityRecognitionMotionScreen = scope.get(),
            backgroundLocationScreen = scope.get(),
            batteryOptimizationScreen = scope.get(),
            locationScreen = scope.get(),
            notificationScreen = scope.get(),
            phoneScreen = scope.get(),
            primerScreen = scope.get(),
            sdkOptInScreen = scope.get(),
            termsOfServiceScreen = scope.get(),
            welcomeScreen = scope.get(),
            navigationViewModel = scope.get(),
            themeGenerator = scope.get(),
        )
    }
