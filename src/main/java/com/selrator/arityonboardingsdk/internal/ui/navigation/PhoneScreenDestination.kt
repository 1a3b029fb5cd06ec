package com.selrator.arityonboardingsdk.internal.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.navigation.NavBackStackEntry

internal class PhoneScreenDestination(
    private val navigation: OnboardingNavigation,
) {
    @Composable
    operator fun invoke(
        animatedVisibilityScope: androidx.compose.animation.AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry
    ) {
        // The next-screen callback is chosen once when this destination enters composition and
        // then reused unchanged, however often the phone screen recomposes.
        var nextScreen by remember { mutableStateOf(navigation.determineNextScreen()) }
        navigation.DisplayPhoneScreen(
            navigateToNextScreen = nextScreen,
            controller = navigation.controller
        )
    }
}
