package com.selrator.arityonboardingsdk.internal.ui.navigation

import androidx.navigation.NavOptionsBuilder
import com.selrator.arityonboardingsdk.external.enums.OnboardingScreens

internal object GoToSdkOptInScreenOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(navigate: NavOptionsBuilder) {
        navigate.launchSingleTop = true
        navigate.popUpTo(
            OnboardingScreens.ORG_ICON_CHANGE_SCREEN.route,
        ) {
            // Pops the org icon change screen itself, so Back skips it.
            inclusive = true
        }
    }
}
