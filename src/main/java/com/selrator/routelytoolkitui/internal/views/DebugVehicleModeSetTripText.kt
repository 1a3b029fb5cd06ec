/*
 * Shows the fixed debug label for setting a trip in the onSecondary colour, and it can only be
 * called within a RowScope.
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
fun RowScope.DebugVehicleModeSetTripText() {
    Text(text = "SET TRIP",color = MaterialTheme.colors.onSecondary)

}
