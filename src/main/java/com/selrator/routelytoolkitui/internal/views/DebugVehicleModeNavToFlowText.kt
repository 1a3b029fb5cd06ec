/*
 * Shows a fixed debug label in the theme's onSecondary colour, and as a RowScope extension it can
 * only be called inside a row.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.foundation.layout.RowScope
import androidx.compose.material.MaterialTheme
import androidx.compose.material.Text
import androidx.compose.runtime.Composable

/**
 * @suppress
 */
@Composable
fun RowScope.DebugVehicleModeNavToFlowText() {
    Text(text = "NAV TO VM CONFIRMATION FLOW",color = MaterialTheme.colors.onSecondary)

}
