package com.selrator.arityonboardingsdk.internal.ui.navigation

import androidx.navigation.NavOptionsBuilder
import com.selrator.arityonboardingsdk.external.enums.OnboardingScreens

internal object GoToBatteryOptimizationPermissionNavOptions : (NavOptionsBuilder) -> Unit {
    // Interface overrides
    override fun invoke(builder: NavOptionsBuilder) {
        with(builder) {
            launchSingleTop = true
            // Pops the phone screen and everything above it, so Back cannot return there.
            popUpTo(route = OnboardingScreens.PHONE_SCREEN.route, GoToBatteryOptimizationPermissionPopUpTo)
        }
    }
}
