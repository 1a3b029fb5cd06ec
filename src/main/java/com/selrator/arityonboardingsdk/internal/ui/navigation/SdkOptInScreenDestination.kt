package com.selrator.arityonboardingsdk.internal.ui.navigation

import androidx.compose.runtime.Composable
import androidx.navigation.NavBackStackEntry

internal class SdkOptInScreenDestination(
    private val navigation: OnboardingNavigation
) {
    @Composable
    operator fun invoke(
        animatedVisibilityScope: androidx.compose.animation.AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry
    ) {
        // Navigation from the opt-in screen goes through the shared controller handed over here.
        navigation.DisplaySdkOptInScreen(controller = navigation.controller)
    }
}
