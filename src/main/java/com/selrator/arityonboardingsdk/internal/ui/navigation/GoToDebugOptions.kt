package com.selrator.arityonboardingsdk.internal.ui.navigation

import androidx.navigation.NavOptionsBuilder

internal object GoToDebugOptions : (NavOptionsBuilder) -> Unit {
    override fun invoke(navigate: NavOptionsBuilder) {
        // No popUpTo, so earlier screens stay; only a duplicate on top is avoided.
        navigate.launchSingleTop = true
    }
}
