package com.selrator.arityonboardingsdk.internal.ui.navigation

/**
 * Adapts handleGotoDebug to (Int) -> Unit; the screen value is not validated here.
 */
internal class LocationGotoDebugHandler(
    private val navigation: OnboardingNavigation
) : (Int) -> Unit {
    override fun invoke(screen: Int) {
        navigation.handleGotoDebug(screen)
    }
}
