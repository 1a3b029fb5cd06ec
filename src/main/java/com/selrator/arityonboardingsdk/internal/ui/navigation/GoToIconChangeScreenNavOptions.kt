package com.selrator.arityonboardingsdk.internal.ui.navigation

import androidx.navigation.NavOptionsBuilder
import com.selrator.arityonboardingsdk.external.enums.OnboardingScreens

internal object GoToIconChangeScreenNavOptions : (NavOptionsBuilder) -> Unit {
    // Interface overrides
    override fun invoke(builder: NavOptionsBuilder) {
        with(builder) {
            launchSingleTop = true
            // Pops the battery optimization screen and everything above it, so Back skips it.
            popUpTo(route = OnboardingScreens.BATTERY_OPTIMIZATION_SCREEN.route, GoToIconChangeScreenPopUpTo)
        }
    }
}
