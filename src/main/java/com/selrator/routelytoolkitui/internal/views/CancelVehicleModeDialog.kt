/*
 * Hides the dialog by clearing the shared showDialog flag; no mode is reported.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.runtime.MutableState

internal class CancelVehicleModeDialog(
    private val showDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        showDialog.value = false
    }
}
