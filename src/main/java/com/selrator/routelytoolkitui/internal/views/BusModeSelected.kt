package com.selrator.routelytoolkitui.internal.views

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.selrator.routelytoolkitui.external.models.VehicleModeModel
import kotlin.jvm.internal.Ref

/**
 * Bus option handler. Unless bus is already the current mode, a tap reports the mode or opens the
 * dialog.
 */
internal class BusModeSelected(
    private val model: VehicleModeModel,
    private val doNotShowAgain: Ref.BooleanRef,
    private val selectedVehicleMode: MutableIntState,
    private val showDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Selecting the mode that is already current does nothing.
        if (model.currentVehicleMode == model.busTitle.uniqueViewId) return
        // The flag is read on each click, not when the handler is built, so a checkbox change
        // applies to the next tap.
        if (doNotShowAgain.element) {
            model.callback(
                model.tripId,
                model.busTitle.uniqueViewId
            )
        } else {
            selectedVehicleMode.intValue = model.busTitle.uniqueViewId
            showDialog.value = true
        }
    }
}
