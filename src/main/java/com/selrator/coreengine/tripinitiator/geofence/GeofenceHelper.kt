/*
 * Builds circular geofences around a good location fix and keeps them up to date, so that leaving
 * the area can start the engine. start() either uses a supplied fix that is accurate and recent
 * enough, or requests live fused updates and guards them with an alarm. A listener then picks a
 * fix and passes it to addGeofence, which registers one primary circle plus, optionally, smaller
 * secondary circles whose centers GeofenceUtil computes. When an alarm fires, the timer receiver
 * publishes an error and calls start() again to redraw or retry. The nested receiver turns enter
 * and exit events into persisted status strings, detection records, broadcasts and an engine
 * start; those status strings, the started flag and the retry counter are the state these paths
 * share.
 */
package com.selrator.coreengine.tripinitiator.geofence

import android.app.PendingIntent
import android.content.BroadcastReceiver
import android.content.Context
import android.content.Intent
import android.content.IntentFilter
import android.location.Location
import android.os.Build
import com.selrator.coreengine.beans.CoreEngineError
import com.selrator.coreengine.common.ErrorManager
import com.selrator.coreengine.constants.CoreEngineMode
import com.selrator.coreengine.driving.CoreEngineManager
import com.selrator.coreengine.obfuscated.AlarmHelper
import com.selrator.coreengine.obfuscated.CoreLogger
import com.selrator.coreengine.obfuscated.AutomotiveTripStartFlag
import com.selrator.coreengine.obfuscated.DataRecorderFlags
import com.selrator.coreengine.obfuscated.TimeUtils
import com.selrator.coreengine.obfuscated.FusedLocationDataManager
import com.selrator.coreengine.obfuscated.GeofenceController
import com.selrator.coreengine.obfuscated.GpsFixDispatcher
import com.selrator.coreengine.obfuscated.GpsFix
import com.selrator.coreengine.obfuscated.PreferenceStore
import com.selrator.coreengine.obfuscated.SensorCsvWriter
import com.selrator.coreengine.obfuscated.TripDetectionData
import com.selrator.coreengine.obfuscated.TripEventRecorder
import com.selrator.coreengine.obfuscated.TriggerType
import com.selrator.coreengine.obfuscated.toCoordinateString
import com.google.android.gms.location.Geofence
import com.google.android.gms.location.GeofenceStatusCodes
import com.google.android.gms.location.GeofencingClient
import com.google.android.gms.location.GeofencingEvent
import com.google.android.gms.location.GeofencingRequest
import com.google.android.gms.location.LocationServices
import java.util.LinkedList

/**
 * Owns the geofencing client, the single pending intent, the fused location controller and the
 * alarm receiver; start(), stop(), the timer receiver and the location listener all change this
 * same per-instance state and the status strings stored through GeofenceUtil.
 */
internal class GeofenceHelper(private val context: Context) {

    private val geofencingClient: GeofencingClient =
        LocationServices.getGeofencingClient(context)

    /**
     * The geofencing service fills the transition data into the broadcast intent, so the
     * PendingIntent must be mutable on API 31+, where a mutability flag is mandatory;
     * FLAG_UPDATE_CURRENT keeps one PendingIntent for request code 0 rather than creating new
     * ones.
     */
    private val pendingIntentFlags = if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
        PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_MUTABLE
    } else {
        PendingIntent.FLAG_UPDATE_CURRENT
    }

    /**
     * Created on first use and then reused, so addGeofences and removeGeofences always pass an
     * equal PendingIntent; removing by this intent removes every geofence registered with it,
     * primary and secondary alike.
     */
    private val pendingIntentLazy = lazy {
        PendingIntent.getBroadcast(
            context,
            0,
            Intent(
                context,
                GeofenceBroadcastReceiver::class.java
            ),
            pendingIntentFlags
        )
    }

    /**
     * Source of live fused fixes: registerLocationUpdates starts it with fusedLocationListener,
     * while stopLocationUpdates and unregisterLocationUpdates call its two separate stop methods,
     * and stop() calls both.
     */
    private val fusedLocationHelper =
        GeofenceController(context)

    private val gpsLocationListener = GpsFixDispatcher.GpsFixListener {
        try {
            it?.let {
                val currentTimeMillis = System.currentTimeMillis()
                val previousGeofenceStatus =
                    GeofenceUtil.getGeofenceStatus(context)
                CoreLogger.logError(TAG, "gpsLocationListener.onLocationUpdate", "previousGeofenceStatus= $previousGeofenceStatus")
                val age = (currentTimeMillis - it.gpsTime) / 1000
                val gpsLocationLog = "${"GPS location $it"} , location age = $age"
                CoreLogger.logError(TAG, "gpsLocationListener.onLocationUpdate", gpsLocationLog)
                TimeUtils.handleUserFriendlyLogs(
                    gpsLocationLog,
                    context
                )
                val geofenceConfig =
                    GeofenceUtil.getGeofenceConfig()
                if (it.accuracy < geofenceConfig.primaryGeofence.centerLocationAccuracy &&
                    (currentTimeMillis - it.gpsTime) / 1000 < 10
                ) {
                    unregisterLocationUpdates()
                    stopTimer()
                    addGeofence(it)
                } else if (previousGeofenceStatus == "addGeofenceOnReboot" ||
                    !GeofenceUtil.hasEngineDrawnFirstGeofence(context)
                ) {
                    unregisterLocationUpdates()
                    stopTimer()
                    addGeofence(it)
                }
            } ?: CoreLogger.logInfo(TAG, "gpsLocationListener.onLocationUpdate", "location is null")
        } catch (e: Exception) {
            CoreLogger.logInfo(TAG, "gpsLocationListener.onLocationUpdate", "Exception ${e.localizedMessage}")
        }
    }

    private val fusedLocationListener =
        object : FusedLocationDataManager.FusedLocationUpdateListener {

            // Receives a batch of fixes, picks the best one, and draws the fence only if that fix
            // passes the accuracy and age test or if the status or first-fence rule allows any
            // fix.
            override fun onLocationUpdate(locationList: List<Location>) {
                try {
                    val currentTimeMillis = System.currentTimeMillis()
                    // Read once per batch, so the reboot and first-fence rules apply to every fix
                    // in this batch alike.
                    val previousGeofenceStatus =
                        GeofenceUtil.getGeofenceStatus(context)
                    CoreLogger.logError(TAG, "fusedLocationListener.onLocationUpdate", "previousGeofenceStatus= $previousGeofenceStatus")
                    // Stays null only when locationList is empty, in which case nothing is drawn
                    // and only the log below runs.
                    var bestLocation: Location? = null
                    locationList.forEach { location ->
                        val age = (currentTimeMillis - location.time) / 1000
                        val fusedLocation =
                            "Fused location $location , location age = $age"
                        CoreLogger.logError(TAG, "fusedLocationListener.onLocationUpdate", fusedLocation)
                        TimeUtils.handleUserFriendlyLogs(
                            fusedLocation,
                            context
                        )
                        // In normal operation a later fix replaces the current best only if it is
                        // both more accurate and under 10 s old. After a reboot, or before any
                        // fence has been entered, accuracy alone decides.
                        val shouldUpdateLocation = if (previousGeofenceStatus != "addGeofenceOnReboot"
                            && GeofenceUtil.hasEngineDrawnFirstGeofence(context)
                        ) {
                            // The first fix of a batch is always taken, even if stale. Example:
                            // fixes (30 m, 2 s) then (12 m, 15 s) keep the 30 m fix in normal
                            // operation, because the second is too old; after a reboot the 12 m
                            // fix wins.
                            bestLocation == null || (location.accuracy < bestLocation!!.accuracy && age < 10)
                        } else {
                            bestLocation == null || location.accuracy < bestLocation!!.accuracy
                        }
                        if (shouldUpdateLocation) {
                            bestLocation = location
                        }
                    }
                    val geofenceConfig =
                        GeofenceUtil.getGeofenceConfig()
                    // Same gate as used for a direct fix in start(), but with a 10 s age limit
                    // instead of 25 s. Example: threshold 20 m, best fix 15 m and 4 s old gives a
                    // fence. A 40 m fix gives a fence only under the reboot or first-fence rule;
                    // otherwise updates keep running until the FGS alarm fires.
                    bestLocation?.let { location ->
                        if (location.accuracy < geofenceConfig.primaryGeofence.centerLocationAccuracy &&
                            (currentTimeMillis - location.time) / 1000 < 10
                        ) {
                            // Location providers and both alarms are stopped before adding, so no
                            // later batch or timeout starts a second add for the same attempt.
                            unregisterLocationUpdates()
                            stopTimer()
                            // GpsFix wraps the platform Location so that addGeofence and
                            // buildGeofenceList can read latitude, longitude, accuracy and gpsTime
                            // from one type.
                            addGeofence(GpsFix(context, location, null))
                        } else if (previousGeofenceStatus == "addGeofenceOnReboot" ||
                            !GeofenceUtil.hasEngineDrawnFirstGeofence(context)
                        ) {
                            unregisterLocationUpdates()
                            stopTimer()
                            addGeofence(GpsFix(context, location, null))
                        }
                    } ?: CoreLogger.logError(TAG, "fusedLocationListener.onLocationUpdate", "")
                } catch (e: Exception) {
                    CoreLogger.logInfo(TAG, "fusedLocationListener.onLocationUpdate", "Exception ${e.localizedMessage}")
                }
            }
        }

    /**
     * Single handler for both alarm actions that startTimer schedules. The FGS action means no
     * usable fix arrived in time (error 80005); the redraw action means no enter event arrived
     * after the fence was added (error 80006). Either way it then retries through start() or shuts
     * down.
     */
    private val timerReceiver = object : BroadcastReceiver() {
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context != null && intent != null) {
                if (intent.action == "ACTION_GEOFENCE_FGS_TIMER") {
                    TimeUtils.handleUserFriendlyLogs(
                        "FGS timer elapsed, calling start adding geofence",
                        context
                    )
                    ErrorManager.getInstance().publishError(
                        CoreEngineError(
                            80005,
                            "Delay in receiving accurate GPS updates causing no geofence creation"
                        )
                    )
                } else if (intent.action == "ACTION_GEOFENCE_REDRAW_TIMER") {
                    TimeUtils.handleUserFriendlyLogs(
                        "Geofence redraw timer elapsed, calling start adding geofence",
                        context
                    )
                    ErrorManager.getInstance().publishError(
                        CoreEngineError(
                            80006,
                            "Delay in receiving geofence enter event causing geofence redraw"
                        )
                    )
                }
                // Retries only while the engine is not recording and the stored status is not
                // "TRANSITION_ENTER"; otherwise it stops all location work and removes the
                // geofences.
                if (CoreEngineManager.getInstance()
                        .getEngineMode() != CoreEngineMode.RECORDING &&
                    GeofenceUtil.getGeofenceStatus(context) != "TRANSITION_ENTER"
                ) {
                    // The receiver is unregistered here and start() registers it again, so after a
                    // restart only one registration is active.
                    unregisterTimerReceiver()
                    stopLocationUpdates()
                    unregisterLocationUpdates()

                    CoreLogger.logTrace(TAG, "geofenceTimerBroadcastReceiver:onReceive", "Alarm elapsed, starting geofence")
                    TimeUtils.handleUserFriendlyLogs("Timer elapsed, calling start adding geofence", context)
                    // Called without a fix, so start() always goes down the live-update branch,
                    // and retryCount decides whether updates are requested now or only after the
                    // gap alarm.
                    start()
                } else {
                    CoreLogger.logError(
                        TAG,
                        "geofenceTimerBroadcastReceiver:onReceive",
                        "Alarm elapsed, engine mode is driving, stopping geofence"
                    )
                    stopLocationUpdates()
                    // stop() also removes the geofences, cancels both alarms and resets
                    // retryCount, so a trip in progress leaves no fence or pending alarm behind.
                    stop()
                }
            }
        }
    }

    /**
     * True from the start of an attempt until addGeofence succeeds, fails or gives up, or until
     * stop(); hasStarted exposes it.
     */
    private var started: Boolean = false

    /**
     * Counts live-update attempts since the last addGeofence or stop(). It moves between 0 and 4:
     * start() raises it before each request, lowers it once at the cap, and addGeofence and stop()
     * reset it to 0.
     */
    private var retryCount: Int = 0

    /**
     * Property to get started flag.
     * @return Start status of the geofence helper.
     */
    val hasStarted: Boolean
        get() {
            // Each read writes a log line, so frequent polling of hasStarted adds to the logs.
            CoreLogger.logError(
                TAG,
                "hasStarted",
                "hasStarted= $started"
            )
            return started
        }

    /**
     * Delegates to pendingIntentLazy, so the broadcast PendingIntent is built only when the first
     * add or remove needs it.
     */
    private val geofencePendingIntent: PendingIntent by pendingIntentLazy

    /**
     * This API is used to start the geofence helper.
     */
    fun start(locationUpdate: GpsFix? = null) {
        // Entry point, also re-entered from the timer receiver. Declines when no fence should
        // exist, draws at once from a fresh accurate fix, or falls back to live updates with an
        // alarm limit. Continues if either location permission or location mode allows it; each is
        // checked again separately below.
        if (TimeUtils.hasLocationPermissions() || TimeUtils.getLocationMode(
                context
            ) != 0
        ) {
            // If automotive trip start or the geofence feature is off, any existing fence is torn
            // down through stop() rather than left in place.
            if (AutomotiveTripStartFlag.isAutomotiveTripStartEnabled() && GeofenceUtil.isGeofenceRunning()) {
                // Fences are drawn only while idle: during RECORDING or DETECTION the call only
                // logs and leaves state untouched.
                if (CoreEngineManager.getInstance()
                        .getEngineMode() != CoreEngineMode.RECORDING &&
                    CoreEngineManager.getInstance()
                        .getEngineMode() != CoreEngineMode.DETECTION
                ) {
                    // The flag is set before any geofence exists. It is cleared when an add
                    // succeeds or fails, when addGeofence bails out, when live updates cannot be
                    // requested, and in stop.
                    started = true
                    TimeUtils.handleUserFriendlyLogs("CreateGeofence start\n ", context)
                    CoreLogger.logError(TAG, "start", "CreateGeofence start")
                    // Removes old geofences and cancels both alarms before a new attempt, so an
                    // alarm from an earlier attempt cannot fire into this one.
                    resetHelper()
                    registerTimerReceiver()
                    // Age is 0 when no fix is supplied; it is only used when a fix exists.
                    val locationAgeInSeconds: Int = ((if (locationUpdate != null) (System.currentTimeMillis() - locationUpdate.gpsTime) / 1000 else 0L).toInt())
                    val geofenceConfig =
                        GeofenceUtil.getGeofenceConfig()
                    // Accepts a supplied fix up to 25 s old, looser than the 10 s limit the
                    // listener uses. Example: threshold 20 m, fix 18 m and 20 s old gives an
                    // immediate fence with no location request.
                    if (locationUpdate != null && locationUpdate.accuracy < geofenceConfig.primaryGeofence.centerLocationAccuracy &&
                        locationAgeInSeconds < 25
                    ) {
                        CoreLogger.logError(TAG, "start", "Creating geofence on locationEx $locationUpdate")
                        TimeUtils.handleUserFriendlyLogs(
                            "Creating geofence on locationEx $locationUpdate \n ",
                            context
                        )
                        addGeofence(locationUpdate)
                    } else {
                        if (locationUpdate != null) {
                            TimeUtils.handleUserFriendlyLogs(
                                "registering for location updates as location age = $locationAgeInSeconds seconds old",
                                context
                            )
                            CoreLogger.logError(TAG, "start", "registering for location updates as location age = $locationAgeInSeconds seconds old and accuracy = ${locationUpdate.accuracy}")
                        } else {
                            CoreLogger.logError(TAG, "start", "registering for location updates, as locationEx is null")
                        }
                        if (TimeUtils.hasLocationPermissions()) {
                            if (TimeUtils.getLocationMode(context) != 0) {
                                // Four request rounds are allowed. On rounds 1–4 retryCount goes
                                // 0→1 … 3→4, updates are registered, and an FGS alarm of
                                // fgsDurationInSecs is set; when the alarm fires, the timer
                                // receiver calls start() again.
                                if (retryCount < 4) {
                                    retryCount++
                                    registerLocationUpdates()
                                    startTimer(
                                        geofenceConfig.circleOfCircles.fgsDurationInSecs * 1000L,
                                        "FGS timeout",
                                        "ACTION_GEOFENCE_FGS_TIMER"
                                    )
                                } else {
                                    // At the cap no updates are requested; only a gap alarm of
                                    // fgsGapInSecs is set. When it fires, start() runs again.
                                    startTimer(
                                        geofenceConfig.circleOfCircles.fgsGapInSecs * 1000L,
                                        "FGS launch after fgsGapInSecs: ${geofenceConfig.circleOfCircles.fgsGapInSecs} sec",
                                        "ACTION_GEOFENCE_FGS_TIMER"
                                    )
                                    // Lowering 4 to 3 lets that next start() make exactly one more
                                    // request before hitting the cap again, so after the first
                                    // four rounds requests alternate with gaps.
                                    retryCount--
                                }
                            } else {
                                CoreLogger.logInfo(TAG, "start", "Cannot fetch data, location service is disabled")
                                // No alarm will bring the flow back here, so the receiver and the
                                // flag are cleared and the helper stays idle until start() is
                                // called from elsewhere.
                                unregisterTimerReceiver()
                                clearStartedFlag()
                            }
                        } else {
                            CoreLogger.logInfo(TAG, "start", "Cannot fetch data, location permissions missing")
                            unregisterTimerReceiver()
                            clearStartedFlag()
                            return
                        }
                    }
                    CoreLogger.logError(TAG, "start", "Geofence helper started")
                } else {
                    CoreLogger.logTrace(TAG, "start", "Cannot start geofence as trip/detection is in progress")
                }
            } else {
                CoreLogger.logTrace(
                    TAG, "start",
                    """Stop geofence as auto start enabled: ${AutomotiveTripStartFlag.isAutomotiveTripStartEnabled()} and geofence feature enabled: ${GeofenceUtil.isGeofenceRunning()}"""
                )
                stop()
            }
        } else {
            CoreLogger.logInfo(
                TAG,
                "start",
                "Cannot create geofence, Location permissions are missing or GPS disabled"
            )
        }
    }

    /**
     * Called at the start of every attempt; removeGeofences also marks the status "removed" unless
     * a reboot re-add is pending.
     */
    private fun resetHelper() {
        TimeUtils.handleUserFriendlyLogs("Resetting geofence helper \n ", context)
        CoreLogger.logError(TAG, "reset", "Resetting geofence helper")
        removeGeofences()
        stopTimer()
    }

    /**
     * Registers only fusedLocationListener; the controller receives null in the first argument.
     */
    private fun registerLocationUpdates() {
        if (TimeUtils.hasLocationPermissions()) {
            fusedLocationHelper.startGeofenceController(
                null,
                fusedLocationListener
            )
            CoreLogger.logError(TAG, "registerLocationUpdates", "Registered for location updates")
        } else {
            CoreLogger.logInfo(
                TAG,
                "registerLocationUpdates",
                "Cannot register, Location permissions are missing "
            )
        }
    }

    /**
     * Stops the providers but not the controller itself; addGeofence and its callbacks call
     * stopLocationUpdates for that part.
     */
    private fun unregisterLocationUpdates() {
        fusedLocationHelper.stopLocationProviders()
        CoreLogger.logError(
            TAG,
            "unregisterLocationUpdates",
            "Unregistered from location updates"
        )
    }

    /**
     * This API is used to stop the geofence helper.
     */
    fun stop() {
        // Tears down in this order: geofences, both location stop calls, alarms, the receiver,
        // then flag and counter. Each step runs even if the helper was never started, so calling
        // stop() twice does no harm beyond log lines.
        try {
            removeGeofences()
            stopLocationUpdates()
            stopTimer()
            unregisterTimerReceiver()
            unregisterLocationUpdates()
            clearStartedFlag()
            retryCount = 0
            // A pending reboot re-add is cancelled by switching its status to "removed";
            // removeGeofences deliberately leaves that status alone.
            if (GeofenceUtil.getGeofenceStatus(context)
                == "addGeofenceOnReboot"
            ) {
                GeofenceUtil.setGeofenceStatus(
                    "removed",
                    context
                )
            }
            CoreLogger.logError(TAG, "stop", "Geofence helper stopped")
            TimeUtils.handleUserFriendlyLogs("Geofence helper stopped \n ", context)
        } catch (e: Exception) {
            CoreLogger.logInfo(TAG, "stop", "Exception: ${e.localizedMessage}")
        }
    }

    private fun clearStartedFlag() {
        started = false
    }

    /**
     * This API is used to stop only timer.
     */
    fun stopTimer() {
        // Both actions are cancelled with the same request code 1010 that startTimer uses, so one
        // call clears whichever alarm is pending.
        try {
            AlarmHelper.cancelAlarm(
                context,
                1010,
                Intent("ACTION_GEOFENCE_REDRAW_TIMER")
            )
            AlarmHelper.cancelAlarm(
                context,
                1010,
                Intent("ACTION_GEOFENCE_FGS_TIMER")
            )
            CoreLogger.logError(TAG, "stopTimer", "Geofence redraw timer stopped")
            TimeUtils.handleUserFriendlyLogs(
                "Timer stopped",
                context
            )
        } catch (e: Exception) {
            CoreLogger.logInfo(TAG, "stopTimer", "Exception ${e.localizedMessage}")
        }
    }

    private fun stopLocationUpdates() {
        fusedLocationHelper.stopGeofenceController()
    }

    /**
     * Serializes the two callers, start() and the location listener, on this instance so two adds
     * cannot overlap. Any outcome except success-in-progress clears started and stops the location
     * controller.
     */
    @Synchronized
    private fun addGeofence(location: GpsFix) {
        try {
            // Reached with a usable fix, so the live-update retry budget starts over for the next
            // attempt.
            retryCount = 0
            if (CoreEngineManager.getInstance()
                    .getEngineMode() != CoreEngineMode.RECORDING &&
                CoreEngineManager.getInstance()
                    .getEngineMode() != CoreEngineMode.DETECTION
            ) {
                // Checks only permission here; the location-mode check happened in start(), and
                // the listeners only run after that check.
                if (TimeUtils.hasLocationPermissions()) {
                    CoreLogger.logError(
                        TAG,
                        "addGeofence",
                        "Is active network available: ${TimeUtils.isNetworkAvailable(context)}"
                    )
                    // Registration is asynchronous: the status, the flag and the redraw alarm
                    // change only in the callbacks, so right after this call started is still true
                    // and the status is still whatever resetHelper left.
                    geofencingClient.addGeofences(
                        buildGeofencingRequest(buildGeofenceList(location)),
                        geofencePendingIntent
                    )
                        .addOnSuccessListener {
                            // If no primary enter event arrives within enterTimeoutSeconds, the
                            // redraw alarm triggers the timer receiver, which calls start() to
                            // draw a fresh fence.
                            startTimer(
                                GeofenceUtil.getGeofenceConfig().primaryGeofence.enterTimeoutSeconds * 1000L,
                                "Geofence redraw",
                                "ACTION_GEOFENCE_REDRAW_TIMER"
                            )
                            GeofenceUtil.setGeofenceStatus(
                                "added",
                                context
                            )
                            clearStartedFlag()
                            CoreLogger.logTrace(TAG, "addGeofence:addOnSuccessListener", "Geofence added successfully")
                            TimeUtils.handleUserFriendlyLogs("Geofence added successfully \n ", context)
                            stopLocationUpdates()
                        }
                        .addOnFailureListener {
                            clearStartedFlag()
                            // GeofenceUtil maps the Play services exception to a CoreEngineError,
                            // and that error is published to ErrorManager listeners; no retry
                            // alarm is set on this path.
                            val engineError = GeofenceUtil.toCoreEngineError(it)
                            ErrorManager.getInstance().publishError(engineError)
                            CoreLogger.logInfo(
                                TAG,
                                "addGeofence:addOnFailureListener",
                                "Could not add geofence, CE error: ${engineError.localizedDescription}, geofence Api error: ${it.localizedMessage}"
                            )
                            TimeUtils.handleUserFriendlyLogs(
                                "Could not add geofence, ${engineError.localizedDescription},  geofence Api error: ${it.localizedMessage} \n",
                                context
                            )
                            stopLocationUpdates()
                        }
                } else {
                    clearStartedFlag()
                    stopLocationUpdates()
                    CoreLogger.logInfo(TAG, "addGeofence", "location permissions are not provided")
                }
            } else {
                CoreLogger.logTrace(TAG, "addGeofence", "Cannot add geofence as trip/detection is in progress")
                // A trip or detection began while the fix was being gathered, so everything is
                // torn down instead of adding a fence.
                stop()
            }
        } catch (e: Exception) {
            clearStartedFlag()
            stopLocationUpdates()
            CoreLogger.logInfo(TAG, "addGeofence", "Exception: ${e.localizedMessage}")
        }
    }

    private fun buildGeofencingRequest(geofenceList: List<Geofence>): GeofencingRequest {
        return GeofencingRequest.Builder().apply {
            // INITIAL_TRIGGER_ENTER makes the service send an enter event at once if the device is
            // already inside a circle. Because the primary circle is centered on the current fix,
            // a primary enter normally follows each successful add and records the status
            // "entered".
            setInitialTrigger(GeofencingRequest.INITIAL_TRIGGER_ENTER)
            addGeofences(geofenceList)
        }.build()
    }

    /**
     * Fire-and-forget: the result arrives later in the callbacks, but the status is set to
     * "removed" in finally at once, even if removal then fails.
     */
    private fun removeGeofences() {
        try {
            geofencingClient.removeGeofences(geofencePendingIntent).addOnSuccessListener {
                // While a reboot re-add is pending, success is not logged and the
                // "addGeofenceOnReboot" status is preserved, so the listeners keep accepting any
                // fix.
                if (GeofenceUtil.getGeofenceStatus(context) != "addGeofenceOnReboot") {
                    CoreLogger.logError(TAG, "removeGeofence:addOnSuccessListener", "Geofence removed")
                    TimeUtils.handleUserFriendlyLogs("Geofence removed \n ", context)
                }
            }.addOnFailureListener {
                CoreLogger.logError(TAG, "removeGeofence:addOnSuccessListener", "Failed to remove geofence ${it.message}")
                TimeUtils.handleUserFriendlyLogs("Failed to remove geofence ${it.message} \n ", context)
            }
        } catch (e: Exception) {
            CoreLogger.logError(TAG, "removeGeofence", "Exception: ${e.localizedMessage}")
        } finally {
            if (GeofenceUtil.getGeofenceStatus(context) != "addGeofenceOnReboot") {
                GeofenceUtil.setGeofenceStatus(
                    "removed",
                    context
                )
            }
        }
    }

    /**
     * Builds the primary circle and any secondary circles for one fix. When system notifications
     * are enabled it also records their centers to CSV, and it always stores the circles as a
     * "lat,lon,radius|" string under keyGeofenceLocations.
     */
    private fun buildGeofenceList(locationUpdate: GpsFix): List<Geofence> {
        val geofencingObjList = LinkedList<Geofence>()
        val geofenceConfig = GeofenceUtil.getGeofenceConfig()
        val primaryGeofenceConfig = geofenceConfig.primaryGeofence
        val circleOfCirclesConfig = geofenceConfig.circleOfCircles
        // Fix accuracy widens the circle, so a poor fix gives a larger fence. Example: 150 m
        // configured radius plus 20 m accuracy gives 170 m.
        val radius =
            primaryGeofenceConfig.geofenceRadiusInMeters + locationUpdate.accuracy // meters
        val locationDetails =
            "creating geofence object on location ${locationUpdate.latitude} , ${locationUpdate.longitude} and accuracy ${locationUpdate.accuracy} and location age ${(System.currentTimeMillis() - locationUpdate.gpsTime) / 1000} and radius =$radius "
        CoreLogger.logError(TAG, "getGeofenceList", locationDetails)
        TimeUtils.handleUserFriendlyLogs(
            locationDetails,
            context
        )
        // Stays empty when circle-of-circles is disabled, so the CSV step below receives no
        // secondary locations.
        var secCircleCoordinatesList: List<Pair<Double, Double>> = LinkedList()
        geofencingObjList.add(
            Geofence.Builder()
                .setRequestId("com.selrator.coreengine.geofence_0")
                .setCircularRegion(
                    locationUpdate.latitude,
                    locationUpdate.longitude,
                    radius
                )
                .setExpirationDuration(Geofence.NEVER_EXPIRE)
                .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER or Geofence.GEOFENCE_TRANSITION_EXIT)
                .build()
        )

        if (circleOfCirclesConfig.enabled) {
            // Centers lie beyond the minimum distance plus one secondary radius plus accuracy; the
            // meter sum is divided by 1000. Example: (500 + 100 + 20) / 1000 = 0.62.
            val secCirclesCenterRadius =
                (circleOfCirclesConfig.minDistanceFromCenter + circleOfCirclesConfig.minGeofenceRadius + locationUpdate.accuracy) / 1000.0
            secCircleCoordinatesList = GeofenceUtil.getSecCircleCoordinates(
                locationUpdate.latitude,
                locationUpdate.longitude,
                secCirclesCenterRadius,
                circleOfCirclesConfig.minGeofenceRadius.toDouble()
            )
            // Secondary circles all use minGeofenceRadius and get request ids other than the
            // primary "…geofence_0".
            geofencingObjList.addAll(buildSecGeofenceList(secCircleCoordinatesList, circleOfCirclesConfig.minGeofenceRadius))
            CoreLogger.logError(TAG, "getGeofenceList", "adding sec geofence object to the list, size = ${geofencingObjList.size}")
        } else {
            CoreLogger.logError(
                TAG,
                "getGeofenceList",
                "circle of circle is disabled"
            )
        }
        if (DataRecorderFlags.isSystemNotificationEnabled()) {
            // The 0 in place of a transition code marks these rows as drawn circles rather than
            // enter (1) or exit (2) events.
            SensorCsvWriter.appendGeofenceData(
                locationUpdate,
                0
            )
            val secCirclesLocations = GeofenceUtil.getLocationObjForSecCircles(secCircleCoordinatesList, locationUpdate)
            CoreLogger.logError(TAG, "getGeofenceList", "secCircleLocEx size = ${secCirclesLocations.size}")
            secCirclesLocations.forEach {
                SensorCsvWriter.appendGeofenceData(
                    it,
                    0
                )
            }
            if (CoreEngineManager.isStagingEnv()) {
                val builder = StringBuilder()
                for (geofence in geofencingObjList) {
                    builder.append(geofence.latitude)
                        .append(",")
                        .append(geofence.longitude)
                        .append(",")
                        .append(geofence.radius)
                        .append("|")
                }
                val newLocationsString = builder.toString()
                PreferenceStore.putValue(
                    context,
                    "pref",
                    "keyGeofenceLocations",
                    newLocationsString
                )
            }
        }
        // Writes the same string as the staging branch above, so the stored value always matches
        // the list returned here.
        val builder = StringBuilder()
        for (geofence in geofencingObjList) {
            builder.append(geofence.latitude)
                .append(",")
                .append(geofence.longitude)
                .append(",")
                .append(geofence.radius)
                .append("|")
        }
        val newLocationsString = builder.toString()
        PreferenceStore.putValue(
            context,
            "pref",
            "keyGeofenceLocations",
            newLocationsString
        )
        return geofencingObjList
    }

    /**
     * Turns each computed center into a never-expiring enter/exit circle of minRadius meters.
     */
    private fun buildSecGeofenceList(secCircleCoordinatesList: List<Pair<Double, Double>>, minRadius: Int): List<Geofence> {
        val secGeofencingObjList = LinkedList<Geofence>()
        try {
            // The index is appended after "geofence_0", giving "geofence_00", "geofence_01" and so
            // on, so no secondary id equals the primary id that the receiver checks for.
            secCircleCoordinatesList.forEachIndexed { index, location ->
                CoreLogger.logError(
                    TAG,
                    "getSecGeofenceObjList",
                    "ids com.selrator.coreengine.geofence_0$index" +
                        ", lat ${location.first} lon ${location.second}"
                )
                secGeofencingObjList.add(
                    Geofence.Builder()
                        .setRequestId("com.selrator.coreengine.geofence_0$index")
                        .setCircularRegion(
                            location.first,
                            location.second,
                            minRadius.toFloat()
                        )
                        .setExpirationDuration(Geofence.NEVER_EXPIRE)
                        .setTransitionTypes(Geofence.GEOFENCE_TRANSITION_ENTER or Geofence.GEOFENCE_TRANSITION_EXIT)
                        .build()
                )
            }
        } catch (e: Exception) {
            CoreLogger.logInfo(TAG, "getSecGeofenceObjList", "Exception: ${e.localizedMessage}")
        }
        return secGeofencingObjList
    }

    /**
     * Schedules one alarm with request code 1010 whose intent action tells timerReceiver which
     * timeout fired; stopTimer cancels both actions with the same code.
     */
    private fun startTimer(timeoutMs: Long, timerMessage: String, actionType: String) {
        AlarmHelper.scheduleAlarm(
            context,
            1010,
            timeoutMs,
            Intent(actionType)
        )
        CoreLogger.logError(TAG, "startTimer", "Geofence redraw timer for $timeoutMs millis, started, for: $timerMessage")
        TimeUtils.handleUserFriendlyLogs(
            "Starting timer: $timerMessage",
            context
        )
    }

    /**
     * Listens for both actions with one registration; start() calls this after resetHelper, and
     * stop() or the timer paths undo it.
     */
    private fun registerTimerReceiver() {
        AlarmHelper.registerAlarmBroadcastWithFilter(
            context,
            timerReceiver,
            IntentFilter().apply {
                addAction("ACTION_GEOFENCE_FGS_TIMER")
                addAction("ACTION_GEOFENCE_REDRAW_TIMER")
            }
        )
    }

    private fun unregisterTimerReceiver() {
        AlarmHelper.unregisterAlarmBroadcast(context, timerReceiver)
    }

    /**
     * Broadcast Receiver to receive intents for Entry/Exit Events for Geofence.
     */
    internal class GeofenceBroadcastReceiver : BroadcastReceiver() {
        /**
         * Created on first use and kept for the life of this receiver instance.
         */
        private var geofenceStore: TripEventRecorder? = null

        /**
         * Stores a GEOFENCE-triggered detection record: a primary enter passes the fix as the
         * start location, while exits and secondary enters pass it as the end location, whose
         * accuracy is kept in whole meters.
         */
        private fun saveDetectionEvent(context: Context, startLocation: Location?, endLocation: Location?) {
            val startLocationStr = startLocation?.toCoordinateString()
            val endLocationStr = endLocation?.toCoordinateString()

            val event = TripDetectionData(
                TriggerType.GEOFENCE,
                startLocationStr, endLocationStr, endLocation?.accuracy?.toInt()
            )
            try {
                if (geofenceStore == null) {
                    geofenceStore =
                        TripEventRecorder(context)
                }
                geofenceStore?.convert(event)
            } catch (e: Exception) {
                CoreLogger.logInfo(TAG, "Exception from saveGeofenceDetectionEvent :" + e.localizedMessage, "")
            }
        }

        /**
         * Handles service callbacks. An error sets "failed" and broadcasts GEOFENCE_ERROR. An
         * enter on the primary broadcasts TRANSITION_ENTER. An enter on a secondary circle or any
         * exit is treated as leaving the area: status "exited", an end-location record, a
         * broadcast and an engine wake.
         */
        override fun onReceive(context: Context?, intent: Intent?) {
            if (context != null && intent != null) {
                try {
                    val geofencingEvent = GeofencingEvent.fromIntent(intent)

                    // An intent without geofencing data gives a null event; that skips this
                    // branch, leaves the transition null, and the broadcast is then ignored.
                    if (geofencingEvent != null && geofencingEvent.hasError()) {
                        val intentAction = Intent("GEOFENCE_ERROR")
                        context.sendBroadcast(intentAction)
                        GeofenceUtil.setGeofenceStatus(
                            "failed",
                            context
                        )
                        val errorMessage = GeofenceStatusCodes.getStatusCodeString(geofencingEvent.errorCode)
                        CoreLogger.logInfo(TAG, "onReceive:GeofenceBroadcastReceiver", "Geofence event error $errorMessage")
                        TimeUtils.handleUserFriendlyLogs("Geofence event error $errorMessage \n ", context)
                        return
                    }

                    val geofenceTransition = geofencingEvent?.geofenceTransition
                    CoreLogger.logError(TAG, "onReceive:GeofenceBroadcastReceiver", "transition $geofenceTransition")

                    if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_ENTER) {
                        GeofenceUtil.setGeofenceStatus(
                            "entered",
                            context
                        )
                        // Any enter, even on a secondary circle, marks the first fence as entered,
                        // which turns off the relaxed fix rules in the listener.
                        GeofenceUtil.setHasEngineDrawnFirstGeofence(context, true)
                        CoreLogger.logError(TAG, "GeofenceBroadcastReceiver::onReceive", "GEOFENCE_STATE_ENTERED")
                        CoreLogger.logError(
                            TAG,
                            "GeofenceBroadcastReceiver::onReceive",
                            "transition enter found, location ${geofencingEvent?.triggeringLocation}"
                        )
                        if (DataRecorderFlags.isSystemNotificationEnabled()) {
                            SensorCsvWriter.appendGeofenceData(
                                GpsFix(context, geofencingEvent?.triggeringLocation, null),
                                geofenceTransition
                            )
                        }
                        val triggeringGeofences = geofencingEvent?.triggeringGeofences

                        // Ids are handled in the order the service lists them; the first secondary
                        // id ends the whole call, so later ids in the same event are not
                        // processed.
                        triggeringGeofences?.forEach {
                            CoreLogger.logError(
                                TAG,
                                "GeofenceBroadcastReceiver::onReceive",
                                "geofence id- " + it.requestId +
                                    " enter transition found"
                            )
                            // Entering the primary circle only confirms the device is inside, so
                            // no engine start is triggered here.
                            if (it.requestId == "com.selrator.coreengine.geofence_0") {
                                CoreLogger.logTrace(
                                    TAG,
                                    "GeofenceBroadcastReceiver::onReceive",
                                    "primary geofence id- " + it.requestId +
                                        " enter transition found"
                                )
                                TimeUtils.handleUserFriendlyLogs("Primary geofence enter found \n ", context)
                                saveDetectionEvent(context, geofencingEvent?.triggeringLocation, null)
                                val intentAction = Intent("TRANSITION_ENTER")
                                context.sendBroadcast(intentAction)
                            } else {
                                // Entering an outer circle means the device has moved beyond the
                                // primary circle, so it is recorded just like an exit.
                                GeofenceUtil.setGeofenceStatus(
                                    "exited",
                                    context
                                )
                                saveDetectionEvent(context, null, geofencingEvent?.triggeringLocation)
                                val intentAction =
                                    Intent("SEC_GEOFENCE_TRANSITION_ENTER")
                                context.sendBroadcast(intentAction)
                                val coreEngineContext = CoreEngineManager.getContext()
                                coreEngineContext?.let { _ ->
                                    CoreLogger.logTrace(
                                        TAG,
                                        "GeofenceBroadcastReceiver::onReceive",
                                        "secondary geofence id- " + it.requestId +
                                            " enter transition found, engine mode= " + CoreEngineManager.getInstance().getEngineMode()
                                    )
                                }
                                TimeUtils.handleUserFriendlyLogs("Secondary geofence enter found \n ", context)
                                checkAndWakeEngineOnGeofenceTransition(context)
                                return
                            }
                        }
                    } else if (geofenceTransition == Geofence.GEOFENCE_TRANSITION_EXIT) {
                        if (DataRecorderFlags.isSystemNotificationEnabled()) {
                            SensorCsvWriter.appendGeofenceData(
                                GpsFix(
                                    context,
                                    geofencingEvent?.triggeringLocation,
                                    null
                                ),
                                geofenceTransition
                            )
                        }
                        // Any exit counts, primary or secondary, since every circle is registered
                        // for exit transitions.
                        GeofenceUtil.setGeofenceStatus(
                            "exited",
                            context
                        )
                        CoreLogger.logTrace(TAG, "GeofenceBroadcastReceiver::onReceive", "GEOFENCE_STATE_EXITED")
                        saveDetectionEvent(context, null, geofencingEvent?.triggeringLocation)
                        val intentAction = Intent("TRANSITION_EXIT")
                        context.sendBroadcast(intentAction)
                        val coreEngineContext = CoreEngineManager.getContext()
                        coreEngineContext?.let { _ ->
                            val engineMode = CoreEngineManager.getInstance().getEngineMode()
                            val exitLocation = geofencingEvent?.triggeringLocation
                            val geofenceIds = geofencingEvent?.triggeringGeofences
                            CoreLogger.logError(
                                TAG,
                                "onReceive:GeofenceBroadcastReceiver",
                                "transition exit found, engine mode= $engineMode, exit location $exitLocation, id - $geofenceIds "
                            )
                        }
                        TimeUtils.handleUserFriendlyLogs("Geofence transition exit found \n ", context)
                        checkAndWakeEngineOnGeofenceTransition(context)
                    }
                } catch (e: Exception) {
                    CoreLogger.logInfo(TAG, "onReceive:GeofenceBroadcastReceiver", "Exception: ${e.localizedMessage}")
                }
            }
        }

        /**
         * Starts the engine only when an engine context exists and the mode is SHUTDOWN, and sets
         * the "started by geofence exit" flag first. Without a context only the flag is set and no
         * start is attempted here.
         */
        private fun checkAndWakeEngineOnGeofenceTransition(context: Context) {
            val coreEngineContext = CoreEngineManager.getContext()

            coreEngineContext?.let { _ ->
                if (CoreEngineManager.getInstance()
                        .getEngineMode() == CoreEngineMode.SHUTDOWN
                ) {
                    CoreLogger.logTrace(
                        TAG,
                        "checkAndWakeEngineOnGeofenceTrans",
                        "engine mode is 3, calling start engine"
                    )
                    GeofenceUtil.setEngineStartedByGeofenceExit(true, context)
                    CoreEngineManager.getInstance().startEngine()
                }
            } ?: GeofenceUtil.setEngineStartedByGeofenceExit(true, context)
        }
    }

    companion object {
        /**
         * Tag passed to every CoreLogger call from this class and its nested receiver.
         */
        private const val TAG = "GFH"
    }
}
