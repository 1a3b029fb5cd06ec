/*
 * Confirms a pending mode change by hiding the dialog and reporting the stored mode for the trip.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.selrator.routelytoolkitui.external.models.VehicleModeModel

internal class ConfirmVehicleModeSelection(
    private val model: VehicleModeModel,
    private val showDialog: MutableState<Boolean>,
    private val selectedVehicleMode: MutableIntState
) : () -> Unit {
    override fun invoke() {
        // The dialog is closed once the change is confirmed.
        showDialog.value = false
        // Uses the id a mode handler stored in selectedVehicleMode before it opened the dialog.
        model.callback(model.tripId, selectedVehicleMode.intValue)
    }
}
