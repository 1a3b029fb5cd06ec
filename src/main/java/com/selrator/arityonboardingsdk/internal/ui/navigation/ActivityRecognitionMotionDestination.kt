package com.selrator.arityonboardingsdk.internal.ui.navigation

import androidx.compose.animation.AnimatedContentScope
import androidx.compose.runtime.Composable
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry

/**
 * Composable content for the activity recognition motion permission step.
 */
internal class ActivityRecognitionMotionDestination(
    private val navigation: OnboardingNavigation
) {
    /**
     * scope and entry go unused, but the parameters must match the navigation-compose destination
     * content signature.
     */
    @Suppress("UNUSED_PARAMETER")
    @Composable
    operator fun invoke(scope: AnimatedContentScope, entry: NavBackStackEntry) {
        // The next screen is computed once on entering composition; recompositions reuse it, since
        // nothing writes this state.
        val currentScreen = remember { mutableStateOf(navigation.determineNextScreen()) }.value
        navigation.DisplayActivityRecognitionMotionScreen(
            currentScreen,
            navigation.controller
        )
    }
}
