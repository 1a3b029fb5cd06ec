package com.selrator.arityonboardingsdk.internal.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry

/**
 * Composable content for the background location permission step.
 */
internal class BackgroundLocationDestination(
    private val navigation: OnboardingNavigation
) {
    /**
     * scope and entry stay unused; the parameters exist only to match the destination content
     * signature.
     */
    @Suppress("UNUSED_PARAMETER")
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // Remembered once per composition entry; the state is never reassigned, so the screen
        // stays fixed.
        val currentScreen = remember { mutableStateOf(navigation.determineNextScreen()) }.value

        navigation.DisplayBackgroundLocationScreen(
            currentScreen,
            navigation.controller
        )
    }
}
