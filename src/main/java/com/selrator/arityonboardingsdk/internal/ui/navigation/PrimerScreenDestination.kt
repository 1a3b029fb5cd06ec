package com.selrator.arityonboardingsdk.internal.ui.navigation

import android.content.Context
import androidx.compose.runtime.Composable
import androidx.compose.runtime.remember
import androidx.navigation.NavBackStackEntry

internal class PrimerScreenDestination(
    private val navigation: OnboardingNavigation,
    private val context: Context
) {
    @Composable
    operator fun invoke(
        animatedVisibilityScope: androidx.compose.animation.AnimatedContentScope,
        navBackStackEntry: NavBackStackEntry
    ) {
        // remember runs initPermissionList once on entering composition, before the primer screen
        // first draws, instead of on every recomposition.
        remember { navigation.navigationViewModel.initPermissionList(context) }
        navigation.DisplayPrimerScreen()
    }
}
