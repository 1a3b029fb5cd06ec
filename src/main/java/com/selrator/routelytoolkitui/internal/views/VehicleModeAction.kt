/*
 * Forwards a vehicle mode status string to the model's callback, paired with the model's
 * uniqueViewId.
 */
package com.selrator.routelytoolkitui.internal.views

import com.selrator.routelytoolkitui.external.models.TripDetailModel

internal class VehicleModeAction(private val model: TripDetailModel) : (String) -> Unit {
    override fun invoke(vmStatus: String) {
        model.vehicleModeCallback.invoke(model.uniqueViewId, vmStatus)
    }
}
