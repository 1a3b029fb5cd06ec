package com.selrator.routelytoolkitui.internal.views

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.selrator.routelytoolkitui.external.models.VehicleModeModel
import kotlin.jvm.internal.Ref

/**
 * Motorcycle option handler. Even when motorcycle is already the current mode, a tap still reports
 * it again or prompts once more.
 */
internal class MotorcycleModeSelected(
    private val model: VehicleModeModel,
    private val doNotShowAgain: Ref.BooleanRef,
    private val selectedVehicleMode: MutableIntState,
    private val showDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Both values are read but not compared; the selection always proceeds.
        model.currentVehicleMode
        model.passengerTitle.uniqueViewId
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
