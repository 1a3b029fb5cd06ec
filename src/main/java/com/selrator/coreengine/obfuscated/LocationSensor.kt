/*
 * Turns raw location fixes into sensor updates by wrapping a GpsLocationFetcher. connect builds a
 * fetcher with the shared listener, minimum time and minimum distance, then starts it only if
 * location permissions are granted. Each fix reaching the listener is sent into the
 * ChannelProcessor channel, and process later hands it to the sensor listener. disconnect stops
 * the fetcher and drops it, so the next connect starts from scratch. A permission failure reaches
 * the sensor listener through notifySensorError.
 */
package com.selrator.coreengine.obfuscated

import android.Manifest
import android.content.Context
import android.content.pm.PackageManager
import android.location.Location
import android.location.LocationListener
import android.os.Build
import androidx.core.app.ActivityCompat
import com.selrator.sensor.beans.SensorError
import com.selrator.sensor.listener.ISensorListener

internal class LocationSensor(context: Context, private val minTimeMs:Long, private val minDistance:Float,private val sensorListener: ISensorListener<Any?>):ChannelProcessor<Location>() {


    companion object {

    }
    /**
     * Set once in init from the caller's context; the permission checks and every fetcher use it.
     */
    private val appContext: Context
    /**
     * Null before connect and after disconnect. After a failed permission check it is still set
     * but not requesting, so the next connect replaces it.
     */
    private var locationProvider: GpsLocationFetcher? = null

    private val locationListener = object : LocationListener {
        override fun onLocationChanged(location: Location) {
            // Fixes are not passed on here; send queues them in the channel, and process forwards
            // each one to sensorListener.
            send(location)
        }

        // Provider enable and disable events are only logged and never reach the sensor listener.
        override fun onProviderDisabled(providerName: String) {
            CoreLogger.logError(
                "LOC_MGR_B",
                "onProviderDisabled()",
                "OS=" + Build.VERSION.SDK_INT + "; provider=" + providerName
            )
        }

        override fun onProviderEnabled(providerName: String) {
            CoreLogger.logError(
                "LOC_MGR_B",
                "onProviderEnabled()",
                "OS=" + Build.VERSION.SDK_INT + "; provider=" + providerName
            )
        }
    }

    init {
        appContext = context.applicationContext
    }

    // start location fetch
    private fun startLocationFetch() {
        CoreLogger.logError(
            "LOC_MGR_B",
            "startLocationFetch - Starting Location fetching",
            ""
        )
        // All three permissions are required, including background location on OS versions that
        // have it. If any is missing, no fetch starts and error 220100 goes to the listener, while
        // the fetcher built by connect stays assigned.
        if ((ActivityCompat.checkSelfPermission(
                appContext,
                Manifest.permission.ACCESS_FINE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED && ActivityCompat.checkSelfPermission(
                appContext,
                Manifest.permission.ACCESS_COARSE_LOCATION
            ) == PackageManager.PERMISSION_GRANTED && (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || ActivityCompat.checkSelfPermission(
                appContext,
                "android.permission.ACCESS_BACKGROUND_LOCATION"
            ) == PackageManager.PERMISSION_GRANTED))
        ) {
            // connect assigns the fetcher just before calling this, so the call finds it.
            locationProvider?.startFetch()

        } else {
            CoreLogger.logError("LOC_MGR_B", "startLocationFetch", "No Location permission")
            notifySensorError(SensorError(
                220100,
                "Location permission is needed 'always' to operate"
            ))
        }
    }

    // stop location fetch even if it is in progress
    private fun stopLocationFetch() {
        CoreLogger.logError("LOC_MGR_B", "stopLocationFetch - Stop Location fetching", "")
        // Stopping before clearing the reference ends any running request; the null lets a later
        // connect build a new fetcher.
        locationProvider?.stopFetch()
        locationProvider = null
    }

    /**
     * Called for each Location taken from the channel, in the order the listener sent them.
     */
    override fun process(t: Location) {
        sensorListener.onSensorUpdate(t)
    }

    fun disconnect() {
        CoreLogger.logError("LOC_MGR_B", "disconnect", "")
        stopLocationFetch()
    }

    fun connect() {
        CoreLogger.logError("LOC_MGR_B", "connect", "")
        // check if loc fetch is in progress
        if (locationProvider != null && (locationProvider!!.isRequesting)) {
            CoreLogger.logError(
                "LOC_MGR_B",
                "onConnect",
                "Location fetch is already in progress"
            )
            return
        }
        // A new fetcher is built on every connect that gets past the check above, always with the
        // same listener and thresholds.
        locationProvider = GpsLocationFetcher(
            appContext,
            locationListener,
            minTimeMs,
            minDistance
        )
        startLocationFetch()
    }

    /**
     * Also used by startLocationFetch to report the missing-permission error.
     */
    fun notifySensorError(sensorError: SensorError){
        sensorListener.onSensorError(sensorError)
    }
}
