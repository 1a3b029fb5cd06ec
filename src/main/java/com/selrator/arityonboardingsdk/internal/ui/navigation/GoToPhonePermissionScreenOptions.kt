package com.selrator.arityonboardingsdk.internal.ui.navigation

import androidx.navigation.NavOptionsBuilder
import com.selrator.arityonboardingsdk.external.enums.OnboardingScreens

internal object GoToPhonePermissionScreenOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(navigate: NavOptionsBuilder) {
        navigate.launchSingleTop = true
        navigate.popUpTo(
            OnboardingScreens.NOTIFICATION_SCREEN.route,
        ) {
            // Removes the notification screen too, so Back cannot return to it.
            inclusive = true
        }
    }
}
