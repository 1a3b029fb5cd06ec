package com.selrator.arityonboardingsdk.internal.ui.navigation

import androidx.navigation.PopUpToBuilder

internal object GoToActivityRecognitionPermissionPopUpTo : (PopUpToBuilder) -> Unit {
    // Interface overrides
    override fun invoke(builder: PopUpToBuilder) {
        with(builder) {
            // Inclusive, so the popUpTo route itself is removed, not only the screens above it.
            inclusive = true
        }
    }
}
