/*
 * Relays a vehicle mode change to the model's vehicleModeCallback, tagged with the model's
 * uniqueViewId and passing previouslyUpdated through unchanged.
 */
package com.selrator.routelytoolkitui.internal.views

import com.selrator.routelytoolkitui.external.models.TripDetailModel

internal class VehicleModeChangeCallback(private val model: TripDetailModel) : (String) -> Unit {
    override fun invoke(previouslyUpdated: String) {
        model.vehicleModeCallback.invoke(model.uniqueViewId, previouslyUpdated)
    }
}
