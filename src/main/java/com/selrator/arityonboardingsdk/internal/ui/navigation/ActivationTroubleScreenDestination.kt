package com.selrator.arityonboardingsdk.internal.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

internal class ActivationTroubleScreenDestination(
    private val navigation: OnboardingNavigation
) {
    @Composable
    operator fun invoke(
        animatedVisibilityScope: androidx.compose.animation.AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry
    ) {
        // Called without arguments; the scope and back stack entry given to invoke are unused.
        navigation.DisplayActivationTroubleScreen()
    }
}
