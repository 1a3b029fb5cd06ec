package com.selrator.arityonboardingsdk.internal.ui.navigation

/**
 * A zero-argument callback that moves on to the battery optimization permission screen.
 */
internal class DetermineNextScreenBatteryOptimization(private val navigation: OnboardingNavigation) : () -> Unit {
    // Interface overrides
    override fun invoke() = navigation.handleGoToBatteryOptimizationPermissionScreen()
}
