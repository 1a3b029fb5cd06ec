/*
 * Runs as a foreground service for geofence-triggered location work and lets bound clients attach
 * location listeners to a shared data registry. onCreate only warns when notifications are off;
 * onStartCommand promotes the service to the foreground with either a notification supplied by the
 * engine's event listener or a built-in default. Clients reach the service through the binder from
 * onBind and should pair each start…Location call with the matching stop…Location call using the
 * same listener instance, since registration and removal go through the same registry.
 */
package com.selrator.coreengine.tripinitiator.geofence.service

import android.app.Notification
import android.app.NotificationManager
import android.app.PendingIntent
import android.app.Service
import android.content.Intent
import android.os.Build
import android.os.IBinder
import com.selrator.coreengine.beans.CoreEngineError
import com.selrator.coreengine.common.ErrorManager
import com.selrator.coreengine.driving.CoreEngineManager
import com.selrator.coreengine.obfuscated.CoreLogger
import com.selrator.coreengine.obfuscated.DataReceiver
import com.selrator.coreengine.obfuscated.TimeUtils
import com.selrator.coreengine.obfuscated.ForegroundNotifier
import com.selrator.coreengine.obfuscated.FusedLocationDataManager
import com.selrator.coreengine.obfuscated.GpsFixDispatcher
import com.selrator.coreengine.obfuscated.WeakBinder

class GeofenceInitiatorService : Service() {

    private val weakBinder = WeakBinder(this)
    /**
     * Registry shared by all four start/stop methods below; listeners are added to and removed
     * from this one instance.
     */
    private val registry = DataReceiver.getInstance(this)

    /**
     * Returns the binder through which clients reach this service.
     * */
    override fun onBind(intent: Intent): IBinder {
        return weakBinder
    }

    override fun onCreate() {
        // The check only publishes warning 11004 through ErrorManager; service creation continues
        // either way.
        if (TimeUtils.areNotificationsDisabled(this)) {
            CoreLogger.logInfo(
                TAG,
                "onCreate",
                "notifications are disabled"
            )
            ErrorManager.getInstance()
                .publishError(
                    CoreEngineError(
                        11004,
                        "Warning: Notifications are disabled. As a result, foreground services may be affected. Trip Detection and Recording\u00a0may become inconsistent unless enabled again."
                    )
                )
        }
        CoreLogger.logError(TAG, "onCreate", "called")
    }

    override fun onDestroy() {
        CoreLogger.logError(TAG, "onDestroy", "called")
    }

    override fun onStartCommand(intent: Intent, flags: Int, startId: Int): Int {
        try {
            // The app's launch intent is what the default notification opens when tapped. Any
            // exception in this block, whether from this lookup or from startForeground, is logged
            // and the method still returns normally.
            val launcherIntent = packageManager.getLaunchIntentForPackage(packageName)!!
            startForeground(
                20240306,
                resolveNotification(launcherIntent),
                8
            )
            CoreLogger.logError(
                TAG, "onStartCommand", "engine mode  ${CoreEngineManager.getInstance().engineMode}"
            )
        } catch (ex: Exception) {
            CoreLogger.logInfo(TAG, "onStartCommand", "Exception: ${ex.localizedMessage}")
        }
        // With START_NOT_STICKY the system does not recreate the service after killing it until a
        // new start request arrives.
        return START_NOT_STICKY
    }

    fun startGpsLocation(gpsLocationUpdateListener: GpsFixDispatcher.GpsFixListener) {
        registry.registerListener(gpsLocationUpdateListener)
        CoreLogger.logError(
            TAG,
            "startGpsLocation",
            "registered for GPS location updates, engine mode  ${CoreEngineManager.getInstance().engineMode}"
        )
    }

    fun stopGpsLocation(gpsLocationUpdateListener: GpsFixDispatcher.GpsFixListener) {
        registry.unregisterListener(gpsLocationUpdateListener)
        CoreLogger.logError(
            TAG,
            "stopGpsLocation",
            "unregistered for GPS location updates, engine mode  ${CoreEngineManager.getInstance().engineMode}"
        )
    }

    fun startFusedLocation(fusedLocationUpdateListener: FusedLocationDataManager.FusedLocationUpdateListener) {
        registry.registerListener(fusedLocationUpdateListener)
        CoreLogger.logError(
            TAG,
            "startFusedLocation",
            "registered for fused location updates, engine mode  ${CoreEngineManager.getInstance().engineMode}"
        )
    }

    fun stopFusedLocation(fusedLocationUpdateListener: FusedLocationDataManager.FusedLocationUpdateListener) {
        registry.unregisterListener(fusedLocationUpdateListener)
        CoreLogger.logError(
            TAG,
            "stopFusedLocation",
            "unregistered for fused location updates, engine mode  ${CoreEngineManager.getInstance().engineMode}"
        )
    }

    /**
     * A notification returned by the engine's event listener takes precedence; the default is
     * built only when there is no listener or it returns null.
     */
    private fun resolveNotification(launcherIntent: Intent): Notification =
        CoreEngineManager.getInstance().coreEngineEventListener?.onCurrentLocationNotificationReceived()
            ?: createDefaultNotification(launcherIntent)


    private fun createDefaultNotification(launcherIntent: Intent): Notification {
        // From Android 12 (S) a PendingIntent must declare its mutability, so FLAG_MUTABLE is
        // added there; older versions get FLAG_UPDATE_CURRENT alone, which updates the extras of
        // an existing matching PendingIntent.
        val flags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
            PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
        } else {
            PendingIntent.FLAG_UPDATE_CURRENT
        }
        // Request code 1002 with the same launcher intent matches the earlier PendingIntent, so
        // repeated starts update it instead of adding another.
        val pendingIntent = PendingIntent.getActivity(this, 1002, launcherIntent, flags)
        val notification = ForegroundNotifier(
            this,
            "GEOFENCE_INITIATOR_SERVICE_CHANNEL_ID",
            "GEOFENCE_INITIATOR_SERVICE",
            NotificationManager.IMPORTANCE_DEFAULT
        )
            .buildNotification(
                null,
                "Updating current location",
                pendingIntent,
                applicationInfo.icon
            ).build()
        return notification
    }

    companion object {
        const val TAG = "GFIS"

    }
}
