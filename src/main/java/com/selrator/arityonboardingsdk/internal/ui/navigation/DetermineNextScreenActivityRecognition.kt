package com.selrator.arityonboardingsdk.internal.ui.navigation

/**
 * A zero-argument callback that moves on to the activity recognition permission screen.
 */
internal class DetermineNextScreenActivityRecognition(private val navigation: OnboardingNavigation) : () -> Unit {
    // Interface overrides
    override fun invoke() = navigation.handleGoToActivityRecognitionPermissionScreen()
}
