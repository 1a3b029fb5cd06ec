package com.selrator.arityonboardingsdk.internal.ui.navigation

/**
 * Forwards screen unchanged to handleGotoDebug through an (Int) -> Unit callback.
 */
internal class BatteryOptimizationGotoDebugHandler(
    private val navigation: OnboardingNavigation
) : (Int) -> Unit {
    override fun invoke(screen: Int) {
        navigation.handleGotoDebug(screen)
    }
}
