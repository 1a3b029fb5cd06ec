package com.selrator.arityonboardingsdk.internal.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

internal class WelcomeScreenDestination(
    private val navigation: OnboardingNavigation
) {
    @Composable
    operator fun invoke(
        animatedVisibilityScope: androidx.compose.animation.AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry
    ) {
        // Not wrapped in remember, so this runs on every composition, ahead of the welcome screen.
        navigation.navigationViewModel.locationOnlyCheck()
        navigation.DisplayWelcomeScreen()
    }
}
