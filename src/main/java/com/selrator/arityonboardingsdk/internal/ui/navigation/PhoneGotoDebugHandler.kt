package com.selrator.arityonboardingsdk.internal.ui.navigation

/**
 * Exposes handleGotoDebug as an (Int) -> Unit; screen passes through unchanged.
 */
internal class PhoneGotoDebugHandler(
    private val navigation: OnboardingNavigation
) : (Int) -> Unit {
    override fun invoke(screen: Int) {
        navigation.handleGotoDebug(screen)
    }
}
