package com.selrator.arityonboardingsdk.internal.ui.navigation

/**
 * A zero-argument callback that moves on to the location permission screen.
 */
internal class DetermineNextScreenLocation(private val navigation: OnboardingNavigation) : () -> Unit {
    // Interface overrides
    override fun invoke() = navigation.handleGoToLocationPermissionScreen()
}
