/*
 * Handles a tap on the driver option: unless driver is already current, it either reports driver
 * right away or stores it and opens the dialog.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.selrator.routelytoolkitui.external.models.VehicleModeModel
import kotlin.jvm.internal.Ref

internal class DriverModeSelected(
    private val model: VehicleModeModel,
    private val doNotShowAgain: Ref.BooleanRef,
    private val selectedVehicleMode: MutableIntState,
    private val showDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (model.currentVehicleMode != model.driverTitle.uniqueViewId) {
            // Once do-not-show-again is set, the dialog is skipped and the change is reported
            // directly.
            if (doNotShowAgain.element) {
                model.callback(model.tripId, model.driverTitle.uniqueViewId)
            } else {
                selectedVehicleMode.intValue = model.driverTitle.uniqueViewId
                showDialog.value = true
            }
        }
    }
}
