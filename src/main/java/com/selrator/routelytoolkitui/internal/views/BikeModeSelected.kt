package com.selrator.routelytoolkitui.internal.views

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.selrator.routelytoolkitui.external.models.VehicleModeModel
import kotlin.jvm.internal.Ref

/**
 * Bike option handler. Unless bike is already the current mode, a tap either reports bike or opens
 * the dialog.
 */
internal class BikeModeSelected(
    private val model: VehicleModeModel,
    private val doNotShowAgain: Ref.BooleanRef,
    private val selectedVehicleMode: MutableIntState,
    private val showDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Selecting the mode that is already current does nothing.
        if (model.currentVehicleMode == model.bikeTitle.uniqueViewId) return
        // This reads the shared flag at click time, so the latest checkbox state decides whether
        // the user is prompted.
        if (doNotShowAgain.element) {
            model.callback(
                model.tripId,
                model.bikeTitle.uniqueViewId
            )
        } else {
            selectedVehicleMode.intValue = model.bikeTitle.uniqueViewId
            showDialog.value = true
        }
    }
}
