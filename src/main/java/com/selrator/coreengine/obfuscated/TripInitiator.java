/*
 * Chooses how a trip gets started: activity recognition, activity transitions and a geofence each
 * watch for signs of driving, and whichever reports first shuts the other sources down and starts
 * DriveDetectionManager. A confirmed drive is handed once to the DriveDetectedListener given to
 * startTripInitiator, which is then cleared. If detection stops without a trip, recognition
 * restarts and a geofence is placed at the last known location. The automotive trip start flag,
 * the engine mode (nothing automatic starts while RECORDING) and the EXTERNAL_SENSOR_PROVIDER_SET
 * preference gate the automatic start paths, while the simulation entry points reuse the same
 * paths with MockTripManager marked running.
 */
package com.selrator.coreengine.obfuscated;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.Build;

import com.selrator.coreengine.constants.CoreEngineMode;
import com.selrator.coreengine.driving.CoreEngineForegroundService;
import com.selrator.coreengine.driving.CoreEngineManager;
import com.selrator.coreengine.tripinitiator.geofence.GeofenceHelper;
import com.selrator.coreengine.tripinitiator.geofence.GeofenceUtil;

public class TripInitiator {
    private final Context context;
    private final ActivityDetectionHelper activityDetectionHelper;
    private final TransitionDetector transitionDetectionHelper;
    private final DriveDetectionManager driveDetectionHelper;
    private final GeofenceHelper geofenceHelper;
    /**
     * Set by startTripInitiator or startTripInitiatorInSimulation and cleared after the first
     * detected drive or on stopTripInitiator, so each registration is notified at most once.
     */
    private DriveDetectedListener driveListener;

    /**
     * Carries the foreground service and its ServiceConnection from DriveDetectionManager straight
     * through, so the receiver can take over the already bound service.
     */
    public interface DriveDetectedListener {
        void onDriveDetected(Location location, long driveDetectionTime,
                CoreEngineForegroundService foregroundService,
                ServiceConnection foregroundConnection);
    }

    /**
     * The callback fields are declared further down, but instance field initializers run before
     * the constructor body, so the helpers always receive non-null callbacks.
     */
    public TripInitiator(Context context) {
        this.context = context;
        this.activityDetectionHelper = new ActivityDetectionHelper(context, activityDetectionCallback);
        this.driveDetectionHelper = new DriveDetectionManager(context, activityRecognitionCallback);
        this.transitionDetectionHelper = new TransitionDetector(context, transitionDetectionCallback);
        this.geofenceHelper = new GeofenceHelper(context);
    }

    /**
     * Any exception from the checks or the helpers is logged and swallowed, so callers such as
     * onDetectionStopped keep running even when recognition fails to start.
     */
    private void startActivityRecognition() {
        try {
            // With the flag off, both detectors are also stopped, which makes this call double as
            // a shutdown when the flag has been turned off since the last start.
            if (!AutomotiveTripStartFlag.isAutomotiveTripStartEnabled()) {
                CoreLogger.logTrace("TI", "startActivityRecognition",
                        "Automotive trip start is disabled");

                TimeUtils.handleUserFriendlyLogs("Automotive trip start is disabled\n", context);
                stopActivityDetection();
                stopTransitionDetection();
                return;
            }
            // No detectors are started while a trip is recording; they come back later through
            // onDetectionStopped or another call.
            if (CoreEngineManager.getInstance().getEngineMode() != CoreEngineMode.RECORDING) {
                // Only mode 0 starts anything: in mode 1 geofence and recognition are already
                // running, and in mode 2 drive detection owns the trip.
                if (getTripInitMode() == 0) {
                    CoreLogger.logError(" State: TI", "startActivityRecognition",
                            "start Activity Recognition");
                    activityDetectionHelper.startActivityRecognition();

                    // Activity recognition is asked to start on every call, but the transition
                    // detector only when it is not already running, so repeated calls do not start
                    // it twice.
                    if (!transitionDetectionHelper.isStarted()) {
                        CoreLogger.logError(" State: TI", "startActivityRecognition",
                                "start Activity Transition Detection");
                        transitionDetectionHelper.startDetection();
                    }

                } else CoreLogger.logError(" State: TI", "startActivityRecognition",
                        "NOT starting Activity Recognition, as TripInitMode is + " + getTripInitMode());
            } else CoreLogger.logError(" State: TI", "startActivityRecognition",
                    "NOT starting Activity Recognition,  EngineMode() == DEMEngineMode.ENGINE_MODE_DRIVING");

        } catch (Exception ex) {
            CoreLogger.logInfo("TI", "startActivityRecognition()",
                    "Exception: " + ex.getLocalizedMessage());
        }
    }

    /**
     * Goes through the geofence transition path, so the simulation still needs the engine outside
     * RECORDING, the flag on and the geofence feature running.
     */
    private void startDriveDetectionInSimulation() {
        CoreLogger.logError("TI",
                "startDriveDetectionInSimulation",
                "SDK in location only mode, starting drive detection simulation");
        TimeUtils.handleUserFriendlyLogs(
                "***** SDK in location only mode, starting drive detection simulation *****", context);
        startDriveDetectionOnGeofenceTransition();
    }

    private void startManualRecordingInSimulation() {
        CoreLogger.logError("TI",
                "startManualRecordingInSimulation",
                "Initiating manual trip recording simulation");
        startManualTripRecording();
    }

    private void stopActivityDetection() {
        activityDetectionHelper.stopActivityRecognition();
    }

    /**
     * When the preference says an external sensor provider is set, nothing is stopped, matching
     * startGeofenceMonitor, which never starts a geofence in that case.
     */
    private void stopGeofenceHelper() {
        try {
            // A missing preference falls back to Boolean.FALSE, so the unboxing cast only fails if
            // some other type was stored under that key.
            boolean isExternalProviderForSDK = (boolean)
                    PreferenceFacade.getFromPreference(context,
                            "EXTERNAL_SENSOR_PROVIDER_SET", Boolean.FALSE);

            if (isExternalProviderForSDK) {
                CoreLogger.logError("TI", "stopGeofenceHelper",
                        "Not supported for "
                                + "external sensor providers");
                return;
            }
            // The geofence is stopped and the receiver unregistered only while the geofence
            // feature reports running; otherwise this is a no-op.
            if (GeofenceUtil.isGeofenceRunning()) {
                geofenceHelper.stop();
                CoreLogger.logError("TI",
                        "stopGeofenceHelper",
                        "Geofence monitor stopped");
                // If geofenceReceiver was never registered, unregisterReceiver throws
                // IllegalArgumentException, which the catch below only logs.
                context.unregisterReceiver(geofenceReceiver);
            }
        } catch (Exception ex) {
            CoreLogger.logInfo("TI",
                    "stopGeofenceHelper",
                    "Exception " + ex.getLocalizedMessage());
        }
    }

    private void stopTransitionDetection() {
        transitionDetectionHelper.stopDetection();
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////  PUBLIC METHODS  //////////////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////
    //Start Trip Initiator
    public void startTripInitiator(DriveDetectedListener driveListener) {
        CoreLogger.logError(" State: TI",
                "startTripInitiator",
                "TripInitMode " + getTripInitMode());
        // Stored before detection starts so a detection that fires right away still finds a
        // listener.
        this.driveListener = driveListener;
        startActivityRecognition();
    }

    //Check if adding a Geofence is in progress
    public boolean isGeofenceInProgress() {
        // Reports only the helper's started state and does not look at activity recognition,
        // unlike mode 1 in getTripInitMode.
        return geofenceHelper.getHasStarted();
    }

    //Start Drive Detection On Geofence Transition
    public void startDriveDetectionOnGeofenceTransition() {
        // Checks run in order (engine mode, flag, geofence feature), and the first one that fails
        // returns without stopping any running detector.
        if (CoreEngineManager.getInstance().getEngineMode() == CoreEngineMode.RECORDING) {
            CoreLogger.logError("TI",
                    "startDriveDetectionOnGeofenceTransition",
                    "Engine is in Driving mode," + " cant start drive detection");
            return;
        }

        if (!AutomotiveTripStartFlag.isAutomotiveTripStartEnabled()) {
            CoreLogger.logTrace("TI",
                    "startDriveDetectionOnGeofenceTransition",
                    "Automotive trip start is disabled");
            return;
        }

        if (GeofenceUtil.isGeofenceRunning()) {
            // An already active drive detection is left alone, so repeated geofence exits cannot
            // restart it.
            if (!driveDetectionHelper.isActive()) {
                CoreLogger.logTrace("TI",
                        "startDriveDetectionOnGeofenceTransition",
                        "Start drive detection on geofence transition");
                // All three sources are stopped before drive detection starts, so none can trigger
                // a second start while it runs.
                stopGeofenceHelper();
                stopActivityDetection();
                stopTransitionDetection();
                // false marks an automatic start, as opposed to startManualTripRecording, which
                // passes true.
                startDriveDetection(false);
            } else {
                CoreLogger.logError("TI",
                        "startDriveDetectionOnGeofenceTransition",
                        "Drive detection is already started");
            }
        } else {
            // Logged under the name startDriveDetectionOnGeofenceExit, so log searches for this
            // failure should use that name.
            CoreLogger.logInfo("TI",
                    "startDriveDetectionOnGeofenceExit",
                    "Cant start drive detection on " +
                            "geofence exit, as geofence feature disabled");
            TimeUtils.handleUserFriendlyLogs("Geofence is disabled, cant start drive detection",
                    context);
        }
    }

    //Start Manual Trip Recording
    public void startManualTripRecording() {
        // Unlike the automatic paths, no flag or engine mode check is made here, so a manual start
        // goes ahead even with automotive trip start disabled.
        CoreLogger.logTrace("TI",
                "startManualTripRecording",
                "initiating manual trip recording");
        TimeUtils.handleUserFriendlyLogs("Initiating manual trip recording \n", context);
        stopGeofenceHelper();
        stopActivityDetection();
        stopTransitionDetection();
        // Still skipped if drive detection is already active, because startDriveDetection checks
        // that first.
        startDriveDetection(true);
    }

    //Stop Trip Initiator
    public void stopTripInitiator() {
        CoreLogger.logError(" State: TI",
                "stopTripInitiator",
                "called");
        // Sources are stopped before the listener is cleared and drive detection is stopped, so
        // nothing restarts detection while the shutdown is under way.
        stopActivityDetection();
        stopTransitionDetection();
        stopGeofenceHelper();
        // Cleared before stopping drive detection, so a trip reported during the stop is logged
        // but not forwarded.
        this.driveListener = null;
        if (driveDetectionHelper.isActive()) {
            CoreLogger.logError(" State: TI",
                    "stopDriveDetection()",
                    "");
            // Called only when active, so stopping an idle initiator never reaches
            // DriveDetectionManager.stop.
            driveDetectionHelper.stop(true);
        }
    }

    //DriveDetected Listener
    private final DriveDetectionManager.DriveDetectionListener activityRecognitionCallback =
            new DriveDetectionManager.DriveDetectionListener() {

                // Forwards the drive once and drops the listener, so a second onTripDetected is
                // only logged until a new listener is registered.
                @Override
                public void onTripDetected(Location lastProcessedLocation, long driveDetectionTime,
                                           CoreEngineForegroundService mCoreEngineForegroundService,
                                           ServiceConnection mServiceConnection) {
                    CoreLogger.logTrace(" State: TI", "onDriveDetected", "Drive Detected");
                    if (driveListener != null) {
                        driveListener.onDriveDetected(lastProcessedLocation, driveDetectionTime,
                                mCoreEngineForegroundService, mServiceConnection);
                        driveListener = null;
                    }
                }

                @Override
                public void onDetectionStopped(long time, Location locationAuto) {
                    TimeUtils.handleUserFriendlyLogs("onFalseActivityRecognition called",
                            context);
                    CoreLogger.logTrace(" State: TI",
                            "onFalseActivityRecognition",
                            "Restarting Activity Recognition");
                    startActivityRecognition();
                    if (locationAuto != null) {
                        // The last location is wrapped in a GpsFix, with null for the third
                        // argument, as the centre for the new geofence.
                        startGeofenceMonitor(new GpsFix(context, locationAuto, null));
                    } else {
                        CoreLogger.logError("TI",
                                "onFalseActivityRecognition",
                                "lastProcessedLocation is null");
                        // The cast gives the null argument the GpsFix parameter type;
                        // startGeofenceMonitor passes it on to geofenceHelper.start unchanged.
                        startGeofenceMonitor((GpsFix) null);
                    }
                    // Reset on every stop, so a simulated run counts as finished whether or not it
                    // was simulated.
                    MockTripManager.getInstance().setRunning(false);
                }

            };

    //Activity Recognition Listener
    private final ActivityDetectionHelper.DrivingDetectionCallback activityDetectionCallback =
            new ActivityDetectionHelper.DrivingDetectionCallback() {

                // Stops the transition detector and the geofence so only drive detection follows;
                // activity recognition itself is stopped only when the flag is off.
                @Override
                public void onDrivingDetected() {
                    CoreLogger.logTrace(" State: TI",
                            "ActivityDetectionHelper::onDriveActivityDetected",
                            "Driving Activity Detected");
                    TimeUtils.handleUserFriendlyLogs("ActivityDetectionHelper found " +
                            "drive activity\n", context);
                    stopTransitionDetection();
                    stopGeofenceHelper();
                    if (AutomotiveTripStartFlag.isAutomotiveTripStartEnabled()) {
                        startDriveDetection(false);
                    } else {
                        CoreLogger.logTrace("TI",
                                "ActivityDetectionHelper:onDriveActivityDetected",
                                "Automotive trip start is disabled");
                        //stop activity recognition
                        stopActivityDetection();
                    }
                }
            };

    //Activity Transition Listener
    private final TransitionDetector.Listener transitionDetectionCallback =
            new TransitionDetector.Listener() {

                // Mirror of the activity callback: stops activity recognition and the geofence,
                // and stops itself only when the flag is off.
                @Override
                public void onDrivingDetected() {
                    CoreLogger.logTrace(" State: TI",
                            "TransitionDetectionHelper::onDriveActivityDetected",
                            "Driving Activity Detected");
                    TimeUtils.handleUserFriendlyLogs("TransitionDetectionHelper " +
                            "found drive activity\n", context);
                    stopActivityDetection();
                    stopGeofenceHelper();
                    if (AutomotiveTripStartFlag.isAutomotiveTripStartEnabled()) {
                        startDriveDetection(false);
                    } else {
                        CoreLogger.logTrace("TI",
                                "TransitionDetectionHelper:onDriveActivityDetected",
                                "Automotive trip start is disabled");
                        //stop transition recognition
                        stopTransitionDetection();
                    }
                }
            };

    /**
     * 0 = idle, 1 = geofence and activity recognition both started, 2 = drive detection active.
     * Mode 1 wins when both 1 and 2 apply, and startActivityRecognition only starts detectors in
     * mode 0.
     */
    public int getTripInitMode() {
        // Example: geofence started but activity recognition not started, with drive detection
        // inactive, gives 0, so startActivityRecognition will start the detectors again.
        if (geofenceHelper.getHasStarted() && activityDetectionHelper.isRecognitionStarted()) {
            return 1;
        } else if (driveDetectionHelper.isActive()) {
            return 2;
        } else {
            return 0;
        }
    }

    //Start Drive Detection
    private void startDriveDetection(boolean isManualStart) {
        // Guards against restarting an active detection, so callers can call this without checking
        // isActive first.
        if (!driveDetectionHelper.isActive()) {
            CoreLogger.logError(" State: TI", "startDriveDetection", "");
            // isManualStart is passed through unchanged, true only from startManualTripRecording.
            driveDetectionHelper.start(isManualStart);
        } else {
            CoreLogger.logError(" State: TI", "startDriveDetection",
                    "Do nothing, mDriveDetectionHelper is NULL...");
        }
    }

    public void startTripInitiatorInSimulation(DriveDetectedListener driveListener,
                                               boolean isManual) {
        this.driveListener = driveListener;
        // Marked running before any branch; only the disabled-flag branch here and
        // onDetectionStopped set it back to false.
        MockTripManager.getInstance().setRunning(true);
        if (!isManual) {
            if (AutomotiveTripStartFlag.isAutomotiveTripStartEnabled()) {
                // Without activity recognition permission the simulation falls back to the
                // location-only path through the geofence transition logic.
                if (TimeUtils.hasActivityRecognitionPermission(context)) {
                    // API 30 and below use startSensorRecognition, while API 31 and up use
                    // transition updates instead.
                    if (Build.VERSION.SDK_INT <= 30) {
                        activityDetectionHelper.startSensorRecognition();
                    } else {
                        transitionDetectionHelper.startTransitionUpdates();
                    }
                } else {
                    //Drive detection by location only
                    startDriveDetectionInSimulation();
                }
            } else {
                CoreLogger.logTrace("TI",
                        "startTripInitiatorInSimulation",
                        "Automotive trip start is disabled");

                TimeUtils.handleUserFriendlyLogs("Automotive trip start is " +
                        "disabled\n", context);
                MockTripManager.getInstance().setRunning(false);
            }
        } else {
            // The manual branch makes no flag check, so it runs even when automotive trip start is
            // disabled.
            startManualRecordingInSimulation();
        }
    }

    /**
     * Any nonzero value enables both overrides; for example 2 gives true and 0 gives false.
     */
    public void setDetectionEnabled(int isDebugMode) {
        activityDetectionHelper.setDrivingOverride(isDebugMode != 0);
        transitionDetectionHelper.setObjection(isDebugMode != 0);
    }

    /////////////////////////////////////////////////////////////////////////////////////////////////
    ////////////////////////////////// GEOFENCE MONITOR  ///////////////////////////////////////////////
    ////////////////////////////////////////////////////////////////////////////////////////////////
    public void startGeofenceMonitor(GpsFix location) {
        // Seven checks in order (external provider, flag, active drive detection, location
        // permission, engine mode, geofence feature, start already in progress), and the first
        // failure returns before the receiver is registered.
        boolean isExternalProviderForSDK = (boolean)
                PreferenceFacade.getFromPreference(context,
                        "EXTERNAL_SENSOR_PROVIDER_SET", Boolean.FALSE);
        if (isExternalProviderForSDK) {
            CoreLogger.logError("TI", "startGeofenceMonitor",
                    "Not supported for " +
                            "external sensor providers");
            return;
        }
        if (!AutomotiveTripStartFlag.isAutomotiveTripStartEnabled()) {
            CoreLogger.logTrace("TI", "startGeofenceMonitor",
                    "Can not start geofence, automotive trip start disabled");
            TimeUtils.handleUserFriendlyLogs("Can not start geofence, " +
                    "automotive trip start disabled \n", context);
            return;
        }

        if (driveDetectionHelper.isActive()) {
            CoreLogger.logError("TI",
                    "startGeofenceHelper",
                    "Drive detection is already started, cannot start geofence helper");
            return;
        }

        if (!TimeUtils.hasLocationPermissions()) {
            CoreLogger.logError("TI",
                    "startGeofenceHelper",
                    "Cannot start Geofence helper, Location permission is missing\n");
            TimeUtils.handleUserFriendlyLogs("Cannot start Geofence helper, Location permission is missing\n",
                    context);
            return;
        }

        if (CoreEngineManager.getInstance().getEngineMode() == CoreEngineMode.RECORDING) {
            CoreLogger.logError("TI",
                    "startGeofenceHelper",
                    "Could not start, as Engine is in Driving mode");
            return;
        }

        if (!GeofenceUtil.isGeofenceRunning()) {
            CoreLogger.logError("TI",
                    "startGeofenceHelper",
                    "Geofence feature is disabled");
            TimeUtils.handleUserFriendlyLogs("Geofence feature is disabled \n", context);
            return;
        }

        // A start already in progress returns early, so the receiver is not registered a second
        // time for it.
        if (geofenceHelper.getHasStarted()) {
            CoreLogger.logError("TI",
                    "startGeofenceHelper",
                    "add geofence is in progress");
            return;
        }

        // The receiver is registered before any geofence is added so transitions from it are not
        // missed; it is registered even when an existing geofence is reused.
        IntentFilter intentFilter = new IntentFilter();
        intentFilter.addAction("TRANSITION_EXIT");
        intentFilter.addAction("TRANSITION_ENTER");
        intentFilter.addAction("SEC_GEOFENCE_TRANSITION_ENTER");
        intentFilter.addAction("GEOFENCE_ERROR");
        TimeUtils.registerReceiverCompat(context, geofenceReceiver, intentFilter, true);

        // The status string is compared case-insensitively with "entered"; only a status other
        // than that adds a new geofence around location.
        if (!GeofenceUtil.getGeofenceStatus(context).equalsIgnoreCase("entered")) {
            CoreLogger.logError("TI", "startGeofenceHelper",
                    "GFH No active geofence found, adding new geofence");
            TimeUtils.handleUserFriendlyLogs("No active geofence found, adding new geofence \n", context);
            // location may be null, as passed from onDetectionStopped when no last location was
            // known.
            geofenceHelper.start(location);
        } else {
            CoreLogger.logError("TI", "startGeofenceHelper", "GFH Active geofence is already added\n");
            TimeUtils.handleUserFriendlyLogs("Active geofence is already added\n", context);
        }
    }
    /////////////////////////////////////////////////////////////////////////////
    private final BroadcastReceiver geofenceReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents with no action are ignored, and so are actions other than the four
            // registered ones.
            if (intent != null && intent.getAction() != null) {
                // An exit means the device left the geofence, so drive detection is started; the
                // timer is not stopped on this branch.
                if (intent.getAction().equals("TRANSITION_EXIT")) {
                    TimeUtils.handleUserFriendlyLogs("Geofence transition exit found and " +
                            "starting drive detection \n", context);
                    CoreLogger.logTrace("TI", "geofenceTransitionReceiver.onReceive",
                            "Driving Activity Detected. Geofence transition exit found and starting drive detection");
                    startDriveDetectionOnGeofenceTransition();
                } else if (intent.getAction().equals("SEC_GEOFENCE_TRANSITION_ENTER")) {
                    TimeUtils.handleUserFriendlyLogs("Secondary Geofence transition enter found " +
                            "and starting drive detection \n", context);
                    CoreLogger.logTrace("TI", "geofenceTransitionReceiver.onReceive",
                            "Driving Activity Detected. Secondary Geofence transition enter found and starting drive detection");
                    // The timer is cancelled before drive detection starts;
                    // startDriveDetectionOnGeofenceTransition then stops the geofence and
                    // unregisters this receiver.
                    geofenceHelper.stopTimer();

                    startDriveDetectionOnGeofenceTransition();
                } else if (intent.getAction().equals("TRANSITION_ENTER")) {
                    // A primary enter only cancels the timer and starts nothing.
                    geofenceHelper.stopTimer();
                    TimeUtils.handleUserFriendlyLogs("Geo fence transition enter found, cancelled timer \n", context);
                    CoreLogger.logError("TI", "geofenceTransitionReceiver.onReceive", "Geofence transition enter found, cancelled timer");
                } else if (intent.getAction().equals("GEOFENCE_ERROR")) {
                    // An error cancels the timer but leaves the geofence and receiver registered.
                    geofenceHelper.stopTimer();
                    TimeUtils.handleUserFriendlyLogs("Geofence event has error, cancelled timer \n", context);
                    CoreLogger.logInfo("TI", "geofenceTransitionReceiver.onReceive", "Geofence event has error, cancelled timer");
                }
            }
        }
    };
    /////////////////////////////////////////////////////////////////////////////////////////////////
    //////////////////////////////////END OF GEOFENCE MONITOR////////////////////////////////////
    /////////////////////////////////////////////////////////////////////////////////////////////////

}
