package com.selrator.arityonboardingsdk.internal.ui.navigation

/**
 * A zero-argument callback that moves on to the background location permission screen.
 */
internal class DetermineNextScreenBackgroundLocation(private val navigation: OnboardingNavigation) : () -> Unit {
    // Interface overrides
    override fun invoke() = navigation.handleGoToBackgroundLocationPermissionScreen()
}
