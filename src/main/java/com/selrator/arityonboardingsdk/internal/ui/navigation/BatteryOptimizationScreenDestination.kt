package com.selrator.arityonboardingsdk.internal.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

internal class BatteryOptimizationScreenDestination(
    private val navigation: OnboardingNavigation
) {
    @Composable
    operator fun invoke(
        animatedVisibilityScope: androidx.compose.animation.AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry
    ) {
        // Only the shared navigation controller is passed on; the scope and back stack entry go
        // unused.
        navigation.DisplayBatteryOptimizationScreen(controller = navigation.controller)
    }
}
