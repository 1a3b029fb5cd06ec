package com.selrator.arityonboardingsdk.internal.ui.navigation

import androidx.navigation.NavOptionsBuilder

internal object GoToActivationTroubleScreenNavOptions : (NavOptionsBuilder) -> Unit {
    // Interface overrides
    override fun invoke(builder: NavOptionsBuilder) {
        with(builder) {
            // Repeated navigation while this screen is on top reuses it instead of stacking
            // copies.
            launchSingleTop = true
        }
    }
}
