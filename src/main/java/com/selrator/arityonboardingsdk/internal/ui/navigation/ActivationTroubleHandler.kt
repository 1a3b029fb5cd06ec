package com.selrator.arityonboardingsdk.internal.ui.navigation

/**
 * Forwards the index unchanged to handleGoToActivationTroubleScreen; no range check happens here.
 */
internal class ActivationTroubleHandler(
    private val navigation: OnboardingNavigation
) : (Int) -> Unit {
    override fun invoke(index: Int) {
        navigation.handleGoToActivationTroubleScreen(index)
    }
}
