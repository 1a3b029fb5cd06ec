/*
 * Handles a dismissal: the model is notified first, then the dialog is hidden; no mode is
 * reported.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.runtime.MutableState
import com.selrator.routelytoolkitui.external.models.VehicleModeModel

internal class DismissVehicleModeDialog(
    private val model: VehicleModeModel,
    private val showDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        model.onDialogDismissed()
        showDialog.value = false
    }
}
