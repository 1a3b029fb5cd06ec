/*
 * Turns callback into a click handler that passes it the captured vehicleModeStatus.
 */
package com.selrator.routelytoolkitui.internal.views.insets

internal fun TripInsetVehicleModeClick(
    callback: (String) -> Unit,
    vehicleModeStatus: String,
) : ()-> Unit {
    return {
        callback(vehicleModeStatus)
    }
}
