package com.selrator.arityonboardingsdk.internal.ui.navigation

import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.remember
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.navigation.NavBackStackEntry

internal class NotificationScreenDestination(
    private val navigation: OnboardingNavigation,
) {
    @Composable
    operator fun invoke(
        animatedVisibilityScope: androidx.compose.animation.AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry
    ) {
        // determineNextScreen runs once when this destination enters composition; remember reuses
        // that callback on recomposition, so later navigation state is not re-read.
        var nextScreen: () -> Unit by remember { mutableStateOf(navigation.determineNextScreen()) }
        navigation.DisplayNotificationScreen(nextScreen, controller = navigation.controller)
    }
}
