package com.selrator.arityonboardingsdk.internal.ui.navigation

/**
 * Wraps handleGotoDebug as an (Int) -> Unit, forwarding screen without checks.
 */
internal class MotionGotoDebugHandler(
    private val navigation: OnboardingNavigation
) : (Int) -> Unit {
    override fun invoke(screen: Int) {
        navigation.handleGotoDebug(screen)
    }
}
