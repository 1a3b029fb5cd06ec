package com.selrator.arityonboardingsdk.internal.ui.navigation

/**
 * Zero-argument callback whose only action is calling handleGoToSDKOptInScreen.
 */
internal class OrgIconChangeSdkOptInHandler(
    private val navigation: OnboardingNavigation
) : () -> Unit {
    override fun invoke() {
        navigation.handleGoToSDKOptInScreen()
    }
}
