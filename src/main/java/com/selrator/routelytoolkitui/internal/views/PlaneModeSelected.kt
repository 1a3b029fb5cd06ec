package com.selrator.routelytoolkitui.internal.views

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.selrator.routelytoolkitui.external.models.VehicleModeModel
import kotlin.jvm.internal.Ref

/**
 * Plane option handler. Unless plane is already the current mode, a tap reports the mode or asks
 * for confirmation.
 */
internal class PlaneModeSelected(
    private val model: VehicleModeModel,
    private val doNotShowAgain: Ref.BooleanRef,
    private val selectedVehicleMode: MutableIntState,
    private val showDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Selecting the mode that is already current does nothing.
        if (model.currentVehicleMode == model.planeTitle.uniqueViewId) return
        // The flag is read when the handler runs, so a checkbox change affects the very next tap.
        if (doNotShowAgain.element) {
            model.callback(
                model.tripId,
                model.planeTitle.uniqueViewId
            )
        } else {
            selectedVehicleMode.intValue = model.planeTitle.uniqueViewId
            showDialog.value = true
        }
    }
}
