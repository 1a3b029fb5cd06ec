package com.selrator.routelytoolkitui.internal.views

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.selrator.routelytoolkitui.external.models.VehicleModeModel
import kotlin.jvm.internal.Ref

/**
 * Other option handler. Unless Other is already the current mode, a tap either reports the other id
 * or opens the dialog.
 */
internal class OtherModeSelected(
    private val model: VehicleModeModel,
    private val doNotShowAgain: Ref.BooleanRef,
    private val selectedVehicleMode: MutableIntState,
    private val showDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        // Selecting the mode that is already current does nothing.
        if (model.currentVehicleMode == model.otherTitle.uniqueViewId) return
        // The shared flag is read at invocation time, so the latest checkbox state chooses the
        // branch.
        if (doNotShowAgain.element) {
            model.callback(
                model.tripId,
                model.otherTitle.uniqueViewId
            )
        } else {
            selectedVehicleMode.intValue = model.otherTitle.uniqueViewId
            showDialog.value = true
        }
    }
}
