/*
 * Starts and binds the geofence initiator foreground service and, once it is connected, hands it a
 * GPS fix listener and a fused location listener to drive. startGeofenceController stores the
 * listeners first and then starts and binds the service, and onServiceConnected reads them back,
 * so the listeners become active only after the connection arrives. stopLocationProviders detaches
 * both listeners from the service and clears them, and stopGeofenceController unbinds, stops the
 * service and then calls it. geofenceService and serviceBound are the state shared between the
 * connection callbacks and the stop paths.
 */
package com.selrator.coreengine.obfuscated

import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.content.ServiceConnection
import android.os.IBinder
import android.provider.Settings
import com.selrator.coreengine.driving.CoreEngineManager
import com.selrator.coreengine.obfuscated.FusedLocationDataManager.FusedLocationUpdateListener
import com.selrator.coreengine.obfuscated.GpsFixDispatcher.GpsFixListener
import com.selrator.coreengine.tripinitiator.geofence.service.GeofenceInitiatorService

class GeofenceController(private val context: Context) {

    /**
     * Non-null only between onServiceConnected and either onServiceDisconnected or
     * stopGeofenceController; stopGeofenceController uses it to decide whether anything is
     * running.
     */
    private var geofenceService: GeofenceInitiatorService? = null
    private var serviceBound = false


    private var locationListener: GpsFixListener? = null
    private var fusedLocationListener: FusedLocationUpdateListener? = null


    private val serviceConnection: ServiceConnection = object : ServiceConnection {
        override fun onServiceConnected(componentName: ComponentName?, iBinder: IBinder?) {
            try {
                // The binder is expected to be a WeakBinder whose reference is the service. Any
                // other binder yields null and the else branch logs, while a reference of another
                // type throws ClassCastException, which the catch below logs. serviceBound is set
                // true even when the cast yields null.
                geofenceService =
                    (iBinder as? WeakBinder)?.reference as GeofenceInitiatorService?
                serviceBound = true
                val geofenceInitiatorService = geofenceService
                // Listeners are copied into locals so the null checks and the calls see the same
                // values; either one may be null and is then skipped.
                val l = locationListener
                val f = fusedLocationListener
                if (geofenceInitiatorService != null) {
                    if (l != null) {
                        geofenceInitiatorService.startGpsLocation(l)
                    }
                    if (f != null) {
                        geofenceInitiatorService.startFusedLocation(f)
                    }
                    CoreLogger.logError(
                        TAG, "onServiceConnected",
                        "service connected, start fetching GPS location updates"
                    )
                } else {
                    CoreLogger.logError(
                        TAG,
                        "onServiceConnected",
                        "gpsLocationUpdateListener or boundService is null"
                    )
                }
            } catch (e: Exception) {
                CoreLogger.logInfo(
                    TAG,
                    "onServiceConnected",
                    "Exception: " + e.localizedMessage
                )
            }
        }

        // Android calls this when the service's process goes away, not on unbindService; clearing
        // geofenceService makes stopGeofenceController treat the controller as already stopped.
        override fun onServiceDisconnected(componentName: ComponentName?) {
            serviceBound = false
            geofenceService = null
            CoreLogger.logError(TAG, "onServiceDisconnected", "disconnected")
        }
    }

    fun stopLocationProviders() {
        val geofenceInitiatorService = geofenceService
        if (geofenceInitiatorService != null && serviceBound) {
            locationListener?.let { geofenceInitiatorService.stopGpsLocation(it) }
            fusedLocationListener?.let { geofenceInitiatorService.stopFusedLocation(it) }
            CoreLogger.logError(TAG, "stopLocationProviders", "stopGpsProvider called")
        } else {
            CoreLogger.logError(
                TAG, "stopLocationProviders",
                "boundService is null or serviceBound is false"
            )
        }
        // Listeners are cleared in either branch, so a connection that arrives later starts
        // nothing.
        locationListener = null
        fusedLocationListener = null
    }

    fun startGeofenceController(
        l: GpsFixListener?,
        f: FusedLocationUpdateListener?
    ) {
        // Returns before touching any state when permissions are missing or the location mode is
        // off, so previously stored listeners stay as they were.
        if (!TimeUtils.hasLocationPermissions()  ||
            TimeUtils.getLocationMode(context) == Settings.Secure.LOCATION_MODE_OFF) {
            CoreLogger.logInfo(TAG,"startGeofenceController","Cannot proceed, location permissions are missing or its disabled")
            return
        }
        locationListener = l
        fusedLocationListener = f
        val intent = Intent(context, GeofenceInitiatorService::class.java)
        intent.setPackage(context.packageName)
        CoreLogger.logError(
            TAG, "startGeofenceController",
            "startGeofenceController called, engine mode " + CoreEngineManager.getInstance().engineMode
        )
        try {
            // Both the start and the bind go through the application context with
            // BIND_AUTO_CREATE; if either throws, the exception is logged and swallowed, leaving
            // the listeners stored but unused.
            context.applicationContext.startForegroundService(intent)
            context.applicationContext.bindService(
                intent, serviceConnection,
                Context.BIND_AUTO_CREATE
            )
            CoreLogger.logError(
                TAG,
                "startGeofenceController",
                "startForegroundService, started Geofence initiator service"
            )
        } catch (e: Exception) {
            CoreLogger.logInfo(
                TAG, "startGeofenceController",
                "OS O and above, Exception: " + e.localizedMessage
            )
        }
    }

    fun stopGeofenceController() {
        try {
            if (geofenceService != null) {
                // Unbinding comes first; because unbindService does not trigger
                // onServiceDisconnected, geofenceService and serviceBound are still set when
                // stopLocationProviders runs, so it can still detach the listeners from the
                // service.
                context.unbindService(serviceConnection)
                context.stopService(Intent(context, GeofenceInitiatorService::class.java))
                stopLocationProviders()
                geofenceService = null
                CoreLogger.logError(
                    TAG, "stopGeofenceController",
                    "stopped Geofence initiator service, engine mode " + CoreEngineManager.getInstance().engineMode
                )
            } else {
                // Reached when no connection has arrived yet or it was already stopped or
                // disconnected; in this branch the stored listeners are not cleared.
                CoreLogger.logError(
                    TAG,
                    "stopGeofenceController",
                    "already stopped"
                )
            }
        } catch (e: Exception) {
            CoreLogger.logInfo(
                TAG,
                "stopGeofenceController",
                "Exception: " + e.localizedMessage
            )
        }
    }

    companion object {
        private const val TAG = "GFCLR"
    }
}
