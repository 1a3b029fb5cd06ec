package com.selrator.arityonboardingsdk.internal.ui.navigation

/**
 * A zero-argument callback that moves on to the notification screen on each call.
 */
internal class DetermineNextScreenNotification(private val navigation: OnboardingNavigation) : () -> Unit {
    // Interface overrides
    override fun invoke() = navigation.handleGoToNotificationScreen()
}
