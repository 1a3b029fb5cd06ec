/*
 * Wraps a fused location fetcher for a sensor listener. Each location result reaches the callback
 * and is handed to send from the channel processor. The process override forwards that result's
 * list of locations to the listener. connect and disconnect start and stop updates using one
 * shared callback.
 */
package com.selrator.coreengine.obfuscated

import android.content.Context
import com.selrator.sensor.listener.ISensorListener
import com.google.android.gms.location.LocationCallback
import com.google.android.gms.location.LocationResult

internal class FusedLocationSensor(context: Context, gpsUpdatesInterval: Long,
                                   private val sensorListener: ISensorListener<Any?>): ChannelProcessor<LocationResult>() {
    private val locationClient = FusedLocationFetcher(context, gpsUpdatesInterval)
    /**
     * The same callback instance is given to both start and stop, so disconnect refers to the
     * registration that connect made.
     */
    private val locationCallback: LocationCallback = object : LocationCallback() {
        override fun onLocationResult(locationResult: LocationResult) {
            send(locationResult)
        }
    }

    override fun process(t: LocationResult) {
        sensorListener.onSensorUpdate(t.locations)
    }

    /**
     * Method used to disconnect fused location client.
     */
    fun disconnect() {
        CoreLogger.logError(TAG, "disconnectFusedLocationProvider", "")
        locationClient.stopLocationUpdates(locationCallback)
    }

    /**
     * Method used to initialise the fused location client.
     */
    fun connect() {
        // Without location permissions no updates are requested and the call only logs, so the
        // listener receives nothing.
        if (TimeUtils.hasLocationPermissions()) {
            CoreLogger.logError(TAG, "connectFusedLocationProvider", "")
            locationClient.startLocationUpdates(locationCallback)
        } else {
            CoreLogger.logInfo(TAG, "connectFusedLocationProvider", "Location permission missing")
        }
    }


    private companion object {
        private const val TAG = "FLCM"
    }
}
