/*
 * Forwards each new do-not-show-again value unchanged to the confirmation dialog model's callback;
 * it stores nothing itself.
 */
package com.selrator.routelytoolkitui.internal.views

import com.selrator.routelytoolkitui.external.models.VehicleModeModel

internal class DoNotShowAgainChanged(
    private val model: VehicleModeModel
) : (Boolean) -> Unit {
    override fun invoke(doNotShowAgain: Boolean) {
        model.vehicleModeConfirmationDialogModel.doNotShowAgainCallback(doNotShowAgain)
    }
}
