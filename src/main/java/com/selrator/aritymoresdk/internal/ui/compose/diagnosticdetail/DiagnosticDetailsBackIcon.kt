/*
 * Supplies a filled back-arrow Material icon as a reusable composable lambda, with "Back Button"
 * as its accessibility description.
 */
package com.selrator.aritymoresdk.internal.ui.compose.diagnosticdetail

import androidx.compose.material.Icon
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.ArrowBack
import androidx.compose.runtime.Composable

internal val diagnosticDetailsBackIcon: @Composable () -> Unit = {
    Icon(Icons.Filled.ArrowBack, "Back Button")
}
