package com.selrator.routelytoolkitui.internal.views

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.selrator.routelytoolkitui.external.models.VehicleModeModel
import kotlin.jvm.internal.Ref

/**
 * Boat option handler. Unless boat is already the current mode, a tap reports boat or opens the
 * dialog.
 */
internal class BoatModeSelected(
    private val model: VehicleModeModel,
    private val doNotShowAgain: Ref.BooleanRef,
    private val selectedVehicleMode: MutableIntState,
    private val showDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Selecting the mode that is already current does nothing.
        if (model.currentVehicleMode == model.boatTitle.uniqueViewId) return
        // The shared flag is checked at click time, so the most recent checkbox value picks the
        // branch.
        if (doNotShowAgain.element) {
            model.callback(
                model.tripId,
                model.boatTitle.uniqueViewId
            )
        } else {
            selectedVehicleMode.intValue = model.boatTitle.uniqueViewId
            showDialog.value = true
        }
    }
}
