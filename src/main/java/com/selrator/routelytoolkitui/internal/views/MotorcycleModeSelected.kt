package com.selrator.routelytoolkitui.internal.views

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.selrator.routelytoolkitui.external.models.VehicleModeModel
import kotlin.jvm.internal.Ref

/**
 * Motorcycle option handler. Unless motorcycle is already the current mode, a tap reports it or
 * prompts for confirmation.
 */
internal class MotorcycleModeSelected(
    private val model: VehicleModeModel,
    private val doNotShowAgain: Ref.BooleanRef,
    private val selectedVehicleMode: MutableIntState,
    private val showDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Selecting the mode that is already current does nothing.
        if (model.currentVehicleMode == model.motorcycleTitle.uniqueViewId) return
        // The flag is read on each invocation, so toggling the checkbox changes this branch
        // without rebuilding the handler.
        if (doNotShowAgain.element) {
            model.callback(
                model.tripId,
                model.motorcycleTitle.uniqueViewId
            )
        } else {
            selectedVehicleMode.intValue = model.motorcycleTitle.uniqueViewId
            showDialog.value = true
        }
    }
}
