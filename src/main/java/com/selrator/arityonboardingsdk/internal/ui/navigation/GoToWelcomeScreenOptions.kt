package com.selrator.arityonboardingsdk.internal.ui.navigation

import androidx.navigation.NavOptionsBuilder
import com.selrator.arityonboardingsdk.external.enums.OnboardingScreens

internal object GoToWelcomeScreenOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(navigate: NavOptionsBuilder) {
        navigate.launchSingleTop = true
        navigate.popUpTo(
            OnboardingScreens.ACTIVATION_SCREEN.route,
        ) {
            // Pops the activation screen as well, leaving it off the back stack.
            inclusive = true
        }
    }
}
