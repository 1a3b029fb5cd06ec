package com.selrator.arityonboardingsdk.internal.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry
import com.selrator.routelytoolkitui.external.theme.models.ThemeModel

internal class ActivationScreenDestination(
    private val navigation: OnboardingNavigation,
    private val updateTheme: (ThemeModel, ThemeModel) -> Unit
) {
    @Composable
    operator fun invoke(
        animatedVisibilityScope: androidx.compose.animation.AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry
    ) {
        // Passes the constructor's theme callback through unchanged; neither the animation scope
        // nor the back stack entry is read.
        navigation.DisplayActivationScreen(updateTheme)
    }
}
