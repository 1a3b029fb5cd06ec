package com.selrator.arityonboardingsdk.internal.ui.navigation

import androidx.navigation.NavOptionsBuilder
import com.selrator.arityonboardingsdk.external.enums.OnboardingScreens

internal object GoToLocationPermissionNavOptions : (NavOptionsBuilder) -> Unit {
    // Interface overrides
    override fun invoke(builder: NavOptionsBuilder) {
        with(builder) {
            launchSingleTop = true
            // Pops the activity recognition screen and everything above it, so Back skips it.
            popUpTo(route = OnboardingScreens.ACTIVITY_RECOGNITION_MOTION_SCREEN.route, GoToLocationPermissionPopUpTo)
        }
    }
}
