package com.selrator.arityonboardingsdk.internal.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

internal class TosScreenDestination(
    private val navigation: OnboardingNavigation
) {
    @Composable
    operator fun invoke(
        animatedVisibilityScope: androidx.compose.animation.AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry
    ) {
        // The terms screen gets the shared controller; nothing is taken from the back stack entry.
        navigation.DisplayTosScreen(controller = navigation.controller)
    }
}
