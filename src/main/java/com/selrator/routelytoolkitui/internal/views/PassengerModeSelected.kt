/*
 * Handles a tap on the passenger option: unless passenger is already current, it reports passenger
 * right away or holds it for confirmation in the dialog.
 */
package com.selrator.routelytoolkitui.internal.views

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.selrator.routelytoolkitui.external.models.VehicleModeModel
import kotlin.jvm.internal.Ref

internal class PassengerModeSelected(
    private val model: VehicleModeModel,
    private val doNotShowAgain: Ref.BooleanRef,
    private val selectedVehicleMode: MutableIntState,
    private val showDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Tapping the current mode does nothing, so neither a callback nor a dialog follows.
        if (model.currentVehicleMode !=
            model.passengerTitle.uniqueViewId
        ) {
            if (doNotShowAgain.element) {
                model.callback(
                    model.tripId,
                    model.passengerTitle.uniqueViewId
                )
            } else {
                // The id is stored before the dialog opens, so confirming it later reports
                // passenger.
                selectedVehicleMode.intValue = model.passengerTitle.uniqueViewId
                showDialog.value = true
            }
        }
    }
}
