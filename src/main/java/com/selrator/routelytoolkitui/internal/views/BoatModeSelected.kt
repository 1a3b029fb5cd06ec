package com.selrator.routelytoolkitui.internal.views

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.selrator.routelytoolkitui.external.models.VehicleModeModel
import kotlin.jvm.internal.Ref

/**
 * Boat option handler. It has no guard against the current mode, so repeat taps report boat or
 * reopen the dialog each time.
 */
internal class BoatModeSelected(
    private val model: VehicleModeModel,
    private val doNotShowAgain: Ref.BooleanRef,
    private val selectedVehicleMode: MutableIntState,
    private val showDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Both values are read but not compared; the selection always proceeds.
        model.currentVehicleMode
        model.passengerTitle.uniqueViewId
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
