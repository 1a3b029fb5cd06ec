/*
 * Builds the checked-change handler for a trip's vehicle mode. Each new state goes to
 * changeCheckedState with the trip id, but is dropped when the status equals
 * USER_UPDATED_VEHICLE_MODE.
 */
package com.selrator.routelytoolkitui.internal.views.insets

import com.selrator.routelytoolkitui.external.constants.VehicleModeStatus

internal fun TripInsetVehicleModeCheckedChange(
    vehicleModeStatus: String,
    changeCheckedState: (String, Boolean) -> Unit,
    tripId: String,
) : (Boolean)-> Unit {
    return { isChecked: Boolean ->
        if (vehicleModeStatus != VehicleModeStatus.USER_UPDATED_VEHICLE_MODE) {
            changeCheckedState(
                tripId,
                isChecked
            )
        }
    }
}
