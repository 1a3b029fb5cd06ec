package com.selrator.arityonboardingsdk.internal.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry

/**
 * Composable content for the location permission step.
 */
internal class LocationDestination(
    private val navigation: OnboardingNavigation
) {
    /**
     * Parameters are unused, yet required to fit the navigation-compose destination content
     * signature.
     */
    @Suppress("UNUSED_PARAMETER")
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // determineNextScreen runs only once per composition entry, so recompositions keep the
        // same screen.
        val currentScreen = remember { mutableStateOf(navigation.determineNextScreen()) }.value

        navigation.DisplayLocationScreen(
            currentScreen,
            navigation.controller
        )
    }
}
