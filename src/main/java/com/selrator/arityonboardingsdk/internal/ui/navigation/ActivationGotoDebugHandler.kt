package com.selrator.arityonboardingsdk.internal.ui.navigation

/**
 * Adapts handleGotoDebug to an (Int) -> Unit callback, passing screen unchanged.
 */
internal class ActivationGotoDebugHandler(
    private val navigation: OnboardingNavigation
) : (Int) -> Unit {
    override fun invoke(screen: Int) {
        navigation.handleGotoDebug(screen)
    }
}
