/*
 * Callback for a trip id and vehicle mode that ignores both and only writes a fixed info log line.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails

import android.util.Log

import com.selrator.aritytripssdk.internal.enums.VehicleModeType

object TripSummaryVehicleModeLogAction : (String, VehicleModeType) -> Unit {
    override fun invoke(tripId: String, vehicleMode: VehicleModeType) {
        Log.i("INFO", "INFO")
    }
}
