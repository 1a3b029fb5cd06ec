package com.selrator.arityonboardingsdk.internal.ui.navigation

import androidx.navigation.NavOptionsBuilder
import com.selrator.arityonboardingsdk.external.enums.OnboardingScreens

/**
 * Apply common options for navigating to the notification screen.
 */
internal object GoToNotificationScreenOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(navigate: NavOptionsBuilder) {
        navigate.launchSingleTop = true
        navigate.popUpTo(
            OnboardingScreens.BACKGROUND_LOCATION_SCREEN.route,
        ) {
            // Inclusive also pops the background location screen itself, so Back from
            // notifications skips past it.
            inclusive = true
        }
    }

}
