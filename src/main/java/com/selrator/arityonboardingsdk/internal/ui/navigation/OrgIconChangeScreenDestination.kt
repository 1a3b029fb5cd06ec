package com.selrator.arityonboardingsdk.internal.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

internal class OrgIconChangeScreenDestination(
    private val navigation: OnboardingNavigation
) {
    @Composable
    operator fun invoke(
        animatedVisibilityScope: androidx.compose.animation.AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry
    ) {
        // The screen receives the shared controller; the animation scope and back stack entry are
        // ignored.
        navigation.DisplayOrgIconChangeScreen(controller = navigation.controller)
    }
}
