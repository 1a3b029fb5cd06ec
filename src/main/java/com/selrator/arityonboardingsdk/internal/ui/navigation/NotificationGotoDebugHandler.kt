package com.selrator.arityonboardingsdk.internal.ui.navigation

/**
 * Passes screen straight to handleGotoDebug; this class adds no checks.
 */
internal class NotificationGotoDebugHandler(
    private val navigation: OnboardingNavigation
) : (Int) -> Unit {
    override fun invoke(screen: Int) {
        navigation.handleGotoDebug(screen)
    }
}
