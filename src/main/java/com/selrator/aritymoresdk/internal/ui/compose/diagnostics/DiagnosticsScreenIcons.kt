/*
 * Holds one reusable composable that draws the filled back-arrow icon with a fixed content
 * description, for use as a back button.
 */
package com.selrator.aritymoresdk.internal.ui.compose.diagnostics

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable

internal object DiagnosticsScreenIcons {
    val backButtonIcon: @Composable () -> Unit = {
        Icon(
            imageVector = Icons.Filled.ArrowBack,
            contentDescription = "Back Button"
        )
    }
}
