package com.selrator.routelytoolkitui.internal.views

import androidx.compose.runtime.MutableIntState
import androidx.compose.runtime.MutableState
import com.selrator.routelytoolkitui.external.models.VehicleModeModel
import kotlin.jvm.internal.Ref

/**
 * Train option handler. Nothing happens while the current mode equals the train id; otherwise
 * the train id is reported or held for confirmation.
 */
internal class TrainModeSelected(
    private val model: VehicleModeModel,
    private val doNotShowAgain: Ref.BooleanRef,
    private val selectedVehicleMode: MutableIntState,
    private val showDialog: MutableState<Boolean>
) : () -> Unit {
    override fun invoke() {
        if (model.currentVehicleMode !=
            model.trainTitle.uniqueViewId
        ) {
            if (doNotShowAgain.element) {
                model.callback(
                    model.tripId,
                    model.trainTitle.uniqueViewId
                )
            } else {
                // The confirm handler later reports this stored id, so it must hold the train id
                // when the dialog opens.
                selectedVehicleMode.intValue = model.trainTitle.uniqueViewId
                showDialog.value = true
            }
        }
    }
}
