package com.selrator.arityonboardingsdk.internal.ui.navigation

/**
 * Serves as an (Int) -> Unit callback and passes the item unchanged to handleGotoDebug.
 */
internal class DisplayTosScreenGotoDebug(private val navigation: OnboardingNavigation) : (Int) -> Unit {
    // Interface overrides
    override fun invoke(item: Int) = navigation.handleGotoDebug(item)
}
