/*
 * Thin wrapper over the Play services FusedLocationProviderClient. startLocationUpdates subscribes
 * the caller's LocationCallback with a high-accuracy request at the interval fixed at
 * construction, and stopLocationUpdates removes that callback. The caller owns the callback and
 * must pass the same instance to stop.
 */
package com.selrator.coreengine.obfuscated

import android.content.Context
import com.google.android.gms.location.FusedLocationProviderClient
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationRequest
import com.google.android.gms.location.LocationServices
import com.google.android.gms.location.Priority.PRIORITY_HIGH_ACCURACY

internal class FusedLocationFetcher(context: Context, private val intervalMillis: Long) {

    private val locationClient: FusedLocationProviderClient =
        LocationServices.getFusedLocationProviderClient(context)

    fun startLocationUpdates(locationCallback: LocationCallback) {
        locationClient.requestLocationUpdates(
            buildLocationRequest(intervalMillis),
            locationCallback, null
        )
        CoreLogger.logError(TAG, "startFetchingFusedLocation", "Started Fused location provider")
    }

    fun stopLocationUpdates(locationCallback: LocationCallback) {
        locationClient.removeLocationUpdates(locationCallback)
        CoreLogger.logError(TAG, "stopFetchingFusedLocation", "Stopped Fused location provider")
    }

    /**
     * The displacement argument is used as the interval in milliseconds of
     * LocationRequest.Builder(priority, intervalMillis), not as a distance.
     */
    private fun buildLocationRequest(displacement: Long): LocationRequest {
        return LocationRequest.Builder(
            PRIORITY_HIGH_ACCURACY,
            displacement
        ).build()
    }

    companion object {
        private const val TAG = "FLP"
    }
}
