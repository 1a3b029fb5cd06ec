package com.selrator.arityonboardingsdk.internal.ui.navigation

/**
 * Zero-argument callback whose only action is calling handleGoToIconChangeScreen.
 */
internal class BatteryOptimizationIconChangeHandler(
    private val navigation: OnboardingNavigation
) : () -> Unit {
    override fun invoke() {
        navigation.handleGoToIconChangeScreen()
    }
}
