/*
 * Runs trip detection and recording on Android. An objection bitmask decides whether a trip may
 * start. A TripInitiator runs while the engine is idle, and a detected drive hands over a bound
 * foreground service, starts recording and starts the per-trip monitors. Control goes from
 * startEngine through startTripInitiator and the geofence, then through
 * tripInitiatorListener.onDriveDetected into startTripRecording and initiateTripMonitors. It comes
 * back through stopTrip, which either ends detection or unbinds the service and broadcasts a stop.
 * getMode is derived from foregroundService.tripReceiver, the initiator's mode and engineRunning,
 * so the order in which those fields are set or cleared decides what every later call sees.
 * Monitors share one list changed only by synchronized helpers, and errors from ErrorManager are
 * forwarded to the host listener and logged.
 */
package com.selrator.coreengine.driving;

import android.content.BroadcastReceiver;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.content.pm.PackageManager;
import android.content.pm.ResolveInfo;
import android.location.Location;
import android.os.PowerManager;
import android.provider.Settings;
import android.text.TextUtils;

import com.selrator.coreengine.beans.CoreEngineError;
import com.selrator.coreengine.common.ErrorManager;
import com.selrator.coreengine.constants.CoreEngineMode;
import com.selrator.coreengine.driving.CoreEngineManager.ICoreEngineEventListener;
import com.selrator.coreengine.driving.monitors.ProcessRecreateMonitor;
import com.selrator.coreengine.internalbeans.TimeZoneInfo;
import com.selrator.coreengine.obfuscated.FilePaths;
import com.selrator.coreengine.obfuscated.MonitorBase;
import com.selrator.coreengine.obfuscated.DataReceiver;
import com.selrator.coreengine.obfuscated.GpsStateMonitor;
import com.selrator.coreengine.obfuscated.MockTripManager;
import com.selrator.coreengine.obfuscated.MotionTransitionMonitor;
import com.selrator.coreengine.obfuscated.DataStore2;
import com.selrator.coreengine.obfuscated.DateTimeChangeMonitor;
import com.selrator.coreengine.obfuscated.AirplaneModeMonitor;
import com.selrator.coreengine.obfuscated.BatteryLevelMonitor;
import com.selrator.coreengine.obfuscated.BatteryUtils;
import com.selrator.coreengine.obfuscated.DeviceIdleReceiver;
import com.selrator.coreengine.obfuscated.DrivingSignal;
import com.selrator.coreengine.obfuscated.EngineStateProvider;
import com.selrator.coreengine.obfuscated.PermissionErrorChecker;
import com.selrator.coreengine.obfuscated.TripAutoStopMonitor;
import com.selrator.coreengine.obfuscated.CommonEventManager;
import com.selrator.coreengine.obfuscated.TripAutoStopWithMotionMonitor;
import com.selrator.coreengine.obfuscated.EngineStatusUtil;
import com.selrator.coreengine.obfuscated.PreferenceFacade;
import com.selrator.coreengine.obfuscated.ConnectivityMonitor;
import com.selrator.coreengine.obfuscated.ExecutorProvider;
import com.selrator.coreengine.obfuscated.TripStateStore;
import com.selrator.coreengine.obfuscated.ProdLogCreator;
import com.selrator.coreengine.obfuscated.TripInitiator;
import com.selrator.coreengine.obfuscated.AdIdManager;
import com.selrator.coreengine.obfuscated.LogUploader;
import com.selrator.coreengine.obfuscated.GpsFix;
import com.selrator.coreengine.obfuscated.ForegroundServiceType;
import com.selrator.coreengine.obfuscated.ForegroundServiceManager;
import com.selrator.coreengine.obfuscated.TripStopConfig;
import com.selrator.coreengine.obfuscated.CoreLogger;
import com.selrator.coreengine.obfuscated.TimeUtils;
import com.selrator.coreengine.obfuscated.AutomotiveTripStopConfig;
import com.selrator.coreengine.obfuscated.TripStartValidator;
import com.selrator.coreengine.obfuscated.GpsDelayMonitor;
import com.selrator.coreengine.obfuscated.EventInfoConverter;
import com.selrator.coreengine.obfuscated.GapMonitor;
import com.selrator.coreengine.obfuscated.SensorProviderImpl;
import com.selrator.coreengine.tripinitiator.geofence.GeofenceUtil;
import com.selrator.sensor.listener.ISensorProvider;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.concurrent.Executor;

import kotlinx.coroutines.Dispatchers;

/**
 * Monitors built here receive this instance as their EngineStateProvider. That interface gives
 * them the overridden methods below: getMode, add and remove objections, hasObjection, stopTrip,
 * getLatestFix and setTimeZone.
 */
public class CoreEngine implements EngineStateProvider {
    //==============================================================================================
    // Variables
    //==============================================================================================

    private TripInitiator tripInitiator;

    /**
     * Set only through setEventListener and may stay null. Callers that need it go through
     * getCoreEngineEventListener, which broadcasts a missing-listener intent when it is null.
     */
    private ICoreEngineEventListener eventListener;

    private final Context context;

    /**
     * A value of 0 means no objection, and only then can canStartTrip pass. Bits are added with OR
     * in addObjection and cleared with XOR in removeObjection, which clears a bit only after
     * hasObjection confirms it is set.
     */
    private int objectionFlags;

    /**
     * Holds the fix taken when recording starts and is returned by getLatestFix. stopTrip sets it
     * to null as soon as a recording stop begins.
     */
    private GpsFix lastLocation = null;

    private final TripStateStore tripState;

    /**
     * Read only by uploadLogFile.
     */
    private final AdIdManager logUploader;

    /**
     * idleReceiver lives from startEngine until onDestroy. A new stopReceiver is registered for
     * each trip and is unregistered after its first broadcast, when the next trip starts, or in
     * onDestroy.
     */
    private BroadcastReceiver idleReceiver, stopReceiver = null;

    /**
     * Handed over by onDriveDetected together with serviceConnection. While its tripReceiver is
     * non-null, getMode reports RECORDING, and stopTrip unbinds the service and nulls both fields.
     */
    private CoreEngineForegroundService foregroundService = null;
    /**
     * Raw list of MonitorBase entries. It is null until startEngine creates it, and a monitor is
     * added only after its start call returns without throwing.
     */
    private List monitors;
    /**
     * True from the first startEngine until onDestroy. IDLE mode and canStartTrip both require it.
     */
    private boolean engineRunning;
    private ServiceConnection serviceConnection = null;

    /**
     * Seeded with one entry when recording starts and extended by setTimeZone. It is also emptied
     * every time startTripInitiator runs in IDLE, and callers only get the read-only view from
     * getTimeZoneInfos.
     */
    private final List<TimeZoneInfo> timeZoneInfos = new ArrayList<>();

    /**
     * Created on each first startEngine with the main dispatcher and tripState as its listener.
     * onDestroy stops it, clears its listener and drops it.
     */
    private ConnectivityMonitor coroutineRunner;
    /**
     * Set by setModuleHolder. It goes to MotionTransitionMonitor when that monitor starts and is
     * read by stopTrip to check whether a driving signal is still in progress.
     */
    private DrivingEngineAdapter moduleHolder;

    /**
     * Lets only one recording stop proceed at a time. stopTrip sets it, and it is reset when a new
     * recording starts or when a stop is skipped because a signal is in progress.
     */
    private boolean stopInProgress = false;

    private ISensorProvider sensorProvider;



    /**
     * The DrivingEngine is responsible for trip detection and is very important
     * component in driving engine life cycle. This class is responsible for determining
     * the start/end of trip.
     * Till the time engine is stopped by the user, trip initiator will continuously run in
     * background and will help detect the start of trip. Once the trip starts DrivingEngine
     * starts the dateTimeChange, auto trip stop, gap monitors. These are used to determine
     * the end of trip.
     * <p>
     * It holds all major operations that engine has to perform.
     */
    public CoreEngine(Context context) {
        CoreLogger.logError("DE", "DrivingEngine", "DrivingEngine constructor is called!");
        // Keeping the application context means the receivers registered here and the service
        // unbound in stopTrip use the process-wide context, not the component that created the
        // engine.
        this.context = context.getApplicationContext();
        logUploader = new AdIdManager(this.context);
        tripState = new TripStateStore();

        try {
            // Registration and the base path setup share one try block. If registration throws,
            // FilePaths.basePath is not set, and the exception is only logged.
            ErrorManager.getInstance().registerForErrorCapture(errorListener);
            FilePaths.basePath = DataStore2.getApplicationPath(this.context);
        } catch (Exception e) {
            CoreLogger.logInfo("DE", "DrivingEngine()", "Exception: " + e.getLocalizedMessage());
        }
    }

    //==============================================================================================
    // Private methods
    //==============================================================================================

    /**
     * Starts the trip recording and the trip related monitors
     */
    private void startTripRecording(Location location, long timestamp) {
        // canStartTrip needs the engine running with no objections, and foregroundService must
        // already have been handed over by onDriveDetected. When the start is refused while the
        // engine runs, the objection errors are published again so the host learns why recording
        // did not begin.
        if (!canStartTrip() || foregroundService == null) {
            if (engineRunning) {
                CoreLogger.logError(" State: DE", "startTripRecording",
                        "should not start - Engine already running but objectionFlags="
                                + objectionFlags);
                pushObjectionErrors();
            } else {
                CoreLogger.logError(" State: DE", "startTripRecording", "should not start - Engine not started and objectionFlags="
                        + objectionFlags);
            }
            return;
        }
        // The fix time is read from the platform Location and stored with it in the new GpsFix,
        // which getLatestFix returns from now on.
        long locationTimestamp = GpsFix.getFixTime(location);
        AutomotiveTripStopConfig tripStopConfig = TripStopConfig.getConfig();
        lastLocation = new GpsFix(context, location, null, locationTimestamp);
        // The list is reset to a single entry for this trip: the start timestamp with the current
        // offset. Later setTimeZone calls append to it.
        timeZoneInfos.clear();
        timeZoneInfos.add(new TimeZoneInfo(timestamp, TimeUtils.getTimeZoneOffset()));
        foregroundService.startTripRecording(location, timestamp);
        // The previous receiver is unregistered before a new one is created, so at most one stop
        // receiver is registered at any time.
        if (stopReceiver != null) {
            context.unregisterReceiver(stopReceiver);
        }
        stopReceiver = new StopReceiver();
        // Only ACTION_ADD_OBJECTION broadcasts reach the receiver. handleStopBroadcast adds the
        // carried objection and then unregisters it.
        TimeUtils.registerReceiverCompat(context, stopReceiver, new IntentFilter(EventInfoConverter.ACTION_ADD_OBJECTION), true);
        // The monitors start after recording is handed to the service. Stop conditions therefore
        // apply only to a trip that has actually begun.
        initiateTripMonitors(tripStopConfig);
        // Reset last so that stopTrip can stop this new trip.
        stopInProgress = false;
    }

    /**
     * Objections are added without notification so that onObjectionChanged runs once at the end
     * rather than once per flag. The two location mode checks are exclusive, since a device
     * reports only one mode.
     */
    private void checkObjectionsAndStart () {
        // Location mode is read separately for each check. Only one of the OFF and battery-saving
        // cases can match a single reading, giving bit 1 or bit 64.
        if (TimeUtils.getLocationMode(context) == Settings.Secure.LOCATION_MODE_OFF) {
            addObjection(1, false);
            CoreLogger.logError("DE", "checkObjectionAndStart", "Adding GPS_DISABLED_OBJECTION.");
        }

        if (TimeUtils.getLocationMode(context) == Settings.Secure.LOCATION_MODE_BATTERY_SAVING) {
            addObjection(64, false);
            CoreLogger.logError("DE", "checkObjectionAndStart", "Adding BATTERY_SAVER_MODE_OBJECTION.");
        }

        // The result depends only on BatteryUtils. The thresholds reported for bit 2 are chosen in
        // pushObjectionErrors.
        if (!BatteryUtils.isBatterySafe(context)) {
            addObjection(2, false);
            CoreLogger.logError("DE", "checkObjectionAndStart", "Adding BATTERY_UNSAFE_OBJECTION.");
        }

        if (TimeUtils.isAirplaneModeOn(context)) {
            addObjection(4, false);
            CoreLogger.logError("DE", "checkObjectionAndStart", "Adding SYSTEM_AEROPLANE_MODE_ON_OBJECTION.");
        }

        // This call also runs when no flag was added. It then just starts the initiator and the
        // geofence for a clean start.
        onObjectionChanged();
    }

    /**
     * Restarts trip initiator and geofence monitor and pushes the objection errors
     * whenever the objections change
     */
    private void onObjectionChanged() {
        // Runs after every objection change that notifies. Even while objections remain, the
        // initiator is restarted when idle, and the errors for all bits still set are published
        // again.
        CoreLogger.logError(" State: DE", "onObjectionChanged", String.valueOf(objectionFlags));

        try {
            /* Trip initiator is started even if objections are present */
            startTripInitiator();

            // After a geofence-exit start, startEngine clears the flag and starts drive detection
            // directly. Until then no regular geofence is added here.
            if (!GeofenceUtil.isEngineStartedOnGeofenceExit(context)) {

                startGeofenceMonitor(null);

            }

            // With flags 0 nothing is published, so clearing the last objection only restarts
            // detection.
            if (objectionFlags != 0) {
                CoreLogger.logError("DE", "onObjectionChanged", "Objection Flags : " + objectionFlags);
                pushObjectionErrors();
            }
        } catch (Exception ex) {
            CoreLogger.logInfo("DE", "onObjectionChanged()", "Exception: " + ex.getLocalizedMessage());
        }
    }

    /**
     * Publishes one error for each set bit that has one: bit 2 gives 10001 with battery levels,
     * bit 1 gives 10002, and bit 64 gives 70011. Bits 4 and 32 are only logged. For example, flags
     * 3 publishes both 10001 and 10002, and flags 4 publishes nothing.
     */
    private void pushObjectionErrors() {
        AutomotiveTripStopConfig tripStopConfig = TripStopConfig.getConfig();
        if (hasObjection(2)) {
            CoreEngineError error = new CoreEngineError(10001, "If battery level of the phone is low," +
                    " trip recording will not be executed.");
            // The required level reported depends on whether a charger is connected. The current
            // level is added beside it, so the host can compare the two values.
            if (BatteryUtils.isChargerConnected(context)) {
                error.addAdditionalInfo("BatteryLevelRequired",
                        tripStopConfig.getMinBatteryLevelWhileCharging());
            } else {
                error.addAdditionalInfo("BatteryLevelRequired",
                        tripStopConfig.getMinBatteryLevelWhileUnPlugged());
            }
            error.addAdditionalInfo("CurrentBatteryLevel",
                    BatteryUtils.getBatteryLevel(context));
            // This check only chooses which log line is written. The error is published below in
            // either case.
            if (error.getErrorCode() != 0 && !error.getAdditionalInfo().isEmpty()) {
                StringBuilder info = new StringBuilder();
                for (Map.Entry<String, Object> entry : error.getAdditionalInfo().entrySet()) {
                    info.append(entry.getKey()).append(" : ").append(entry.getValue()).append(" ");
                }
                CoreLogger.logError("DE", "pushObjectionErrors",
                        "Error Code is :" + error.getErrorCode()
                                + "Additional Info :" + info);
            } else {
                CoreLogger.logError("DE", "pushObjectionErrors",
                        "One of Error Code or Additional Info is empty");
            }
            ErrorManager.getInstance().publishError(error);
        }

        if (hasObjection(1)) {
            CoreEngineError error = new CoreEngineError(10002, "Location service of the phone is disabled");
            if (error.getErrorCode() != 0 && !error.getAdditionalInfo().isEmpty()) {
                StringBuilder info = new StringBuilder();
                for (Map.Entry<String, Object> entry : error.getAdditionalInfo().entrySet()) {
                    info.append(entry.getKey()).append(" : ").append(entry.getValue()).append(" ");
                }
                CoreLogger.logError("DE", "pushObjectionErrors",
                        "Error Code is :" + error.getErrorCode()
                                + "Additional Info :" + info);

            } else {
                CoreLogger.logError("DE", "pushObjectionErrors",
                        "One of Error Code or Additional Info is empty ");
            }

            ErrorManager.getInstance().publishError(error);
        }

        // Published without a log line, unlike the two errors above.
        if (hasObjection(64)) {
            CoreEngineError error = new CoreEngineError(70011, "Trip detection/capturing will not work when the the Location Services of" +
                    " the device is set to 'BATTERY SAVER mode. It blocks the GPS data.");

            ErrorManager.getInstance().publishError(error);
        }

        if (hasObjection(4)) {
            CoreLogger.logError("DE", "pushObjectionErrors",
                    "Constants.TripObjectionFlags.SYSTEM_AEROPLANE_MODE_ON_OBJECTION, doing nothing");
        }

        if (hasObjection(32)) {
            CoreLogger.logError("DE", "pushObjectionErrors",
                    "Constants.TripObjectionFlags.ENGINE_DISABLED, doing nothing");
        }
    }

    /**
     * Both conditions must hold. For example, a running engine with flags 64 still cannot start a
     * trip.
     */
    private boolean canStartTrip() {
        return engineRunning && objectionFlags == 0;
    }

    private void registerIdleReceiver() {
        // The receiver listens for doze-mode changes. Its reference is kept so onDestroy can
        // unregister it.
        idleReceiver = new DeviceIdleReceiver();
        IntentFilter receiverFilter = new IntentFilter();
        receiverFilter.addAction(PowerManager.ACTION_DEVICE_IDLE_MODE_CHANGED);
        context.registerReceiver(idleReceiver, receiverFilter);
    }

    /**
     * This method is used to start trip initiator when the engine is idle
     */
    private void startTripInitiator() {
        try {
            // Only IDLE qualifies, so this is a no-op while SHUTDOWN, DETECTION or RECORDING. That
            // is why startEngine sets engineRunning before calling it.
            if (getMode() == CoreEngineMode.IDLE) {
                if (tripInitiator == null) {
                    tripInitiator = new TripInitiator(context);
                }
                // Only an initiator mode of 0 starts the initiator. Any other mode is logged as
                // already in progress and left running.
                if (tripInitiator.getTripInitMode() == 0) {
                    CoreLogger.logError(" State: DE", "startTripInitiator", "Trip Initiator Started");
                    tripInitiator.startTripInitiator(tripInitiatorListener);
                } else {
                    CoreLogger.logError(" State: DE", "startTripInitiator",
                            "Trip initiator is already in progress. Trip init mode: " + tripInitiator.getTripInitMode());
                }

                // The whole current bitmask is passed on every call, including when the initiator
                // was already running. Objection changes therefore reach it through
                // onObjectionChanged.
                tripInitiator.setDetectionEnabled(objectionFlags);
                timeZoneInfos.clear();
            } else {
                CoreLogger.logError(" State: DE", "startTripInitiator",
                        "Cannot start TripInitiator : EngineMode " + CoreEngineManager.getInstance().getEngineMode());
            }
        } catch (Exception ex) {
            CoreLogger.logInfo(" State: DE", "startTripInitiator()",
                    "Exception: " + ex.getLocalizedMessage());
        }
    }

    /**
     * This method stops all the monitoring services running
     * and clears the list of monitoring services
     */
    private synchronized void stopAllMonitoringServices() {
        // Stops every monitor, including the battery, airplane-mode and GPS-state monitors from
        // startEngine, then empties the list. If one monitor's stop throws, the loop ends there,
        // the list is not cleared, and the exception is only logged.
        CoreLogger.logError(" State: DE", "stopAllMonitoringServices", "");
        try {

            if (monitors != null) {
                for (MonitorBase monitor : (List<MonitorBase>) monitors) {
                    monitor.stop();
                }
                monitors.clear();
            }
        } catch (Exception ex) {
            CoreLogger.logInfo(" State: DE", "stopAllMonitoringServices",
                    "Exception: " + ex.getLocalizedMessage());
        }
    }


    /**
     * This method calls stopTripInitiator(), stops the trip and calls stopAllMonitoringServices().
     */
    private void stopAllProcess() {
        // The initiator is stopped first, so stopTrip can no longer see DETECTION and only ends an
        // active recording. Its return value is ignored.
        CoreLogger.logError(" State: DE", "stopAllProcess", "");
        stopTripInitiator();
        stopTrip(2, 0);
        stopAllMonitoringServices();
    }

    private void stopForegroundService() {
        CoreLogger.logError("DE", "stopForegroundService", "Starting");
        try {
            // The current serviceConnection is passed on, but this method does not clear
            // foregroundService or serviceConnection.
            ForegroundServiceManager.stopForegroundService(context, ForegroundServiceType.DRIVE_DETECTION_FOREGROUND_SERVICE,
                    serviceConnection);
        } catch (Exception ex) {
            CoreLogger.logInfo("DE", "stopForegroundService", "Exception: " + ex.getLocalizedMessage());
        }
    }


    private void stopTripInitiator() {
        CoreLogger.logError("DE", "stopTripInitiator", "called");
        // The reference is dropped after stopping, so the next startTripInitiator builds a new
        // initiator instead of reusing this one.
        if (tripInitiator != null) {
            tripInitiator.stopTripInitiator();
            tripInitiator = null;
        }
    }

    /**
     * Stops only the per-trip monitor classes started by initiateTripMonitors. The battery,
     * airplane-mode and GPS-state monitors from startEngine keep running, and a class not in the
     * list is simply skipped.
     */
    private void stopMonitors() {
        stopMonitoringService(GpsDelayMonitor.class);
        stopMonitoringService(DateTimeChangeMonitor.class);
        stopMonitoringService(TripAutoStopWithMotionMonitor.class);
        stopMonitoringService(TripAutoStopMonitor.class);
        stopMonitoringService(GapMonitor.class);
        stopMonitoringService(ProcessRecreateMonitor.class);
        stopMonitoringService(MotionTransitionMonitor.class);
    }

    //==============================================================================================
    // PUBLIC METHODS
    //==============================================================================================


    /**
     * Return CoreEngineEventListener instance if set, else notifies the registered receivers
     * that the listener is missing
     *
     * @return CoreEngineEventListener
     */
    public ICoreEngineEventListener getCoreEngineEventListener() {
        // When no listener is set, an explicit broadcast is sent to each receiver resolved for the
        // missing-listener action, and null is returned. errorListener calls this for every error,
        // so each error published without a listener repeats these broadcasts.
        try {
            if (eventListener != null) {
                return eventListener;
            }

            //Here we need to throw broadcast to all listeners if mCoreEngineEventListener is null
            if (context != null) {

                Intent intent = new Intent("com.selrator.coreengine.beans.CoreEngineError.EVENT_LISTENER_MISSING");
                /*
                 * getting other possible registered receivers from dynamically.
                 */
                final PackageManager manager = context.getPackageManager();
                List<ResolveInfo> infos = manager.queryBroadcastReceivers(intent, 0);
                if (infos.size() > 0) {
                    for (ResolveInfo resolveInfo : infos) {
                        // The same intent object is retargeted before each send, so every
                        // broadcast goes to exactly one resolved component.
                        intent.setClassName(resolveInfo.activityInfo.packageName, resolveInfo.activityInfo.name);
                        context.sendBroadcast(intent);
                    }
                }
            } else {
                CoreLogger.logError("DE", "getCoreEngineEventListener", "mContext is null ");
            }
        } catch (Exception ex) {
            CoreLogger.logInfo("DE", "getCoreEngineEventListener", ex.getLocalizedMessage());
        }
        return null;
    }

    /**
     * Return CoreEngineDataExchangeReceiver instance
     *
     * @return CoreEngineDataExchangeReceiver
     */
    ICoreEngineDataExchange getDataExchange() {
        // Package-private lookup through the CoreEngineManager singleton, used by uploadLogFile.
        return CoreEngineManager.getInstance().getCoreEngineDataExchangeReceiver();
    }


    @Override
    public final CoreEngineMode getMode() {
        // Checks run in priority order: RECORDING, then DETECTION, then IDLE, then SHUTDOWN. For
        // example, a running engine whose initiator reports mode 2 and that has no foreground
        // service gives DETECTION. After onDestroy, a service that still has a tripReceiver still
        // gives RECORDING.
        int tripInitMode = tripInitiator != null ? tripInitiator.getTripInitMode() : 0;
        if (foregroundService != null && foregroundService.tripReceiver != null) {
            CoreLogger.logError("DE", "getEngineMode", "Engine mode Recording");
            return CoreEngineMode.RECORDING;
        } else if (tripInitMode == 2) {
            // trip init mode 2: drive detection in progress
            CoreLogger.logTrace("DE", "getEngineMode", "Engine mode drive Detection");
            return CoreEngineMode.DETECTION;
        } else if (engineRunning) {
            CoreLogger.logError("DE", "getEngineMode", "Engine mode Idle");
            return CoreEngineMode.IDLE;
        } else {
            CoreLogger.logError("DE", "getEngineMode", "Engine mode Shutdown");
            return CoreEngineMode.SHUTDOWN;
        }
    }

    public List getTimeZoneInfos() {
        // The view is read-only but live, so later clears and setTimeZone additions show through
        // it.
        return Collections.unmodifiableList(timeZoneInfos);
    }

    public boolean hasObjections() {
        return objectionFlags != 0;
    }

    /**
     * This method does clean up for the whole engine.
     * Its mainly done when the engine is being stopped
     * <p>
     * It calls stopAllProcess() which stop TripInitiator and Monitor services
     * Make the objectionFlag 0 which indicates no objection is present
     * Unregisters the receivers and the error listener and clears the sensor provider
     */
    public final void onDestroy() {
        // All teardown steps share one try block. If one step throws, the steps after it are
        // skipped and the exception is only logged.
        try {
            CoreLogger.logError(" State: DE", "onDestroy", "");
            // Cleared before anything is stopped, so getMode cannot return IDLE from here on. A
            // startTripInitiator reached during teardown then does nothing instead of restarting
            // detection.
            engineRunning = false;
            objectionFlags = 0;

            // stopTripInitiator runs before stopTrip(2, 0), so by then getMode can no longer
            // return DETECTION. Only an active recording is stopped here, and handleDetectionStop
            // does not get a chance to restart detection.
            stopAllProcess();

            if (idleReceiver != null) {
                context.unregisterReceiver(idleReceiver);
            }
            ErrorManager.getInstance().unregisterForErrorCapture(errorListener);

            // Stopped, detached from tripState and dropped, so the next startEngine creates a new
            // one.
            if (coroutineRunner != null) {
                coroutineRunner.stopMonitoring();
                coroutineRunner.clearListener();
                coroutineRunner = null;
            }

            sensorProvider = null;

            if (stopReceiver != null) {
                context.unregisterReceiver(stopReceiver);
                stopReceiver = null;
            }
        } catch (Exception ex) {
            CoreLogger.logInfo("DE", "onDestroy()", "Exception: " + ex.getLocalizedMessage());
        }
    }

    /**
     * Used to upload log file
     *
     * @return whether the log upload could be scheduled
     */
    public boolean requestLogs() {
        CoreLogger.logError("DE", "requestLogs", "");
        // Returns true once the task is queued, not when the upload succeeds. The upload runs on
        // the file-processing executor.
        Executor executor = ExecutorProvider.getFileProcessExecutor();

        try {
            executor.execute(()-> {
                String logFile = FilePaths.engineLogFile();
                // Staging uses a temporary copy of the log when one can be prepared and falls back
                // to the engine log file otherwise. Other builds create a file through
                // ProdLogCreator and report a failure to the listener when none is produced.
                if (CoreEngineManager.isStagingEnv()) {
                    String newLogPath = TimeUtils.prepareTempUploadLogFile(context);
                    if (!TextUtils.isEmpty(newLogPath)) {
                        logFile = newLogPath;
                    }
                } else {
                    logFile = ProdLogCreator.create(context);
                    if (eventListener == null) {
                        CoreLogger.logInfo("DE", "requestLogs", "coreEngineEventListener is null!");
                    } else if (logFile == null) {
                        eventListener.onLogUploadResult(false, 0L, "Log Upload failed- No file present");
                    }
                }
                CoreLogger.logError("DE", "requestLogs", "Try to upload log file " + logFile);
                // The upload is still attempted with whatever path was chosen above, and the event
                // listener is passed along with it.
                LogUploader.uploadLogFile(context, logFile, eventListener);
            });
            return true;
        } catch (Exception e) {
            CoreLogger.logInfo("DE", "requestLogs", "Exception: " + e.getLocalizedMessage());
            if (eventListener != null) {
                eventListener.onLogUploadResult(false, 0L, "Log Upload failed- Exception - " + e.getLocalizedMessage());
            }
        }
        return false;
    }

    /**
     * This method is used to start the engine.
     * It saves engine started by user as true
     * Start trip initiator and registers idle receiver
     */
    public void startEngine() {
        try {
            // Full setup runs only on the first call. Later calls while running only re-add the
            // geofence in the else branch.
            if (!engineRunning) {
                // The connectivity monitor reports to tripState and runs on the main dispatcher.
                coroutineRunner = new ConnectivityMonitor(context, Dispatchers.getMain());
                coroutineRunner.setListener(tripState);
                coroutineRunner.startMonitoring();
                // The monitor list must exist before any startMonitorService call; before
                // startEngine, monitors is null.
                monitors = new ArrayList();
                // When an external provider has already been registered, it is kept. Otherwise the
                // default provider is registered with DataReceiver.
                boolean isSetBySDK = (boolean) PreferenceFacade.getFromPreference(context, "EXTERNAL_SENSOR_PROVIDER_SET", false);
                if (isSetBySDK) {
                    CoreLogger.logError(" State: DE", "startEngine", "External sensorProvider already set");
                } else {
                    CoreLogger.logError(" State: DE", "startEngine", "Setting CoreEngine default sensorProvider");
                    setSensorProvider(SensorProviderImpl.getInstance(context));
                }
                // Set before startTripInitiator because that only acts when getMode is IDLE,
                // which requires engineRunning.
                engineRunning = true;
                // Persisted so startEngineWithSensorProvider can start the engine again later.
                DataStore2.setEngineStartedByUser(context, true);
                ErrorManager.getInstance().registerForErrorCapture(errorListener);
                startTripInitiator();
                // Skipped after a geofence-exit start, because drive detection is started directly
                // further below.
                if (!GeofenceUtil.isEngineStartedOnGeofenceExit(context)) {
                    startGeofenceMonitor(null);
                }
                registerIdleReceiver();
                // These three monitors cover the whole engine lifetime. stopMonitors does not
                // touch them; only stopAllMonitoringServices, through onDestroy, stops them.
                startMonitorService(new BatteryLevelMonitor(context, this));
                startMonitorService(new AirplaneModeMonitor(context, this));
                startMonitorService(new GpsStateMonitor(context, this));
                ProcessRecreateMonitor.cancelAlarm(context);

                // Objections are evaluated after the monitors are running. Detection is started
                // even when some objections are found.
                checkObjectionsAndStart();

                //start drive detection if the engine was started by a geofence exit transition
                if (GeofenceUtil.isEngineStartedOnGeofenceExit(context)) {
                    // The flag is cleared first, so later starts and objection changes add the
                    // regular geofence again.
                    GeofenceUtil.setEngineStartedByGeofenceExit(false, context);
                    if (tripInitiator != null) {
                        CoreLogger.logError("DE", "startEngine", "starting drive detection, as engine started by geofence exit transition");
                        tripInitiator.startDriveDetectionOnGeofenceTransition();
                    } else {
                        CoreLogger.logInfo("DE", "startEngine", "Cannot start drive detection on geofence exit as mTripInitiator is null");
                    }
                }

                CoreLogger.logTrace(" State: DE", "startEngine",
                        "Driving Engine started!");
                TimeUtils.handleUserFriendlyLogs("Engine Started Successfully\n\n", context);
                //check for interrupted trip
                TripRecordingController tripRecordingController = new TripRecordingController(context);
                tripRecordingController.checkForInterruptedTrip(true);

                CoreLogger.logError(" State: DE", "startEngine", "Done");

            } else {

                // While already running, the geofence is re-added only when all of these hold: an
                // initiator exists, it is not in mode 2, it has no geofence in progress, and the
                // engine is neither recording nor detecting.
                if (tripInitiator != null && 2 != tripInitiator.getTripInitMode()
                        && !tripInitiator.isGeofenceInProgress() ) {

                    CoreLogger.logError(" State: DE", "startEngine", "Engine has already started, but geofence has not yet started, calling startGeofenceMonitor");

                    if(getMode() != CoreEngineMode.RECORDING && getMode() != CoreEngineMode.DETECTION){
                        startGeofenceMonitor(null);
                    }
                }else {
                    if (tripInitiator != null) {
                        CoreLogger.logError(" State: DE", "startEngine", " getTripInitMode =" + tripInitiator.getTripInitMode()
                                + " hasGeofenceHelperStarted = " + tripInitiator.isGeofenceInProgress());
                    } else {
                        CoreLogger.logError(" State: DE", "startEngine", " mTripInitiator is null ");
                    }
                }
            }
        } catch (Exception ex) {
            CoreLogger.logInfo("DE", "startEngine", "Exception: " + ex.getLocalizedMessage());
        }
    }

    /**
     * Used to start manual trip recording using engine API
     */
    public boolean startManualTripRecording() {
        boolean isStartedSuccessfully = false;
        CoreEngineError error;
        // Any objection blocks a manual start. The matching errors are published and false is
        // returned.
        if (hasObjections()) {
            pushObjectionErrors();
            return false;

        } else if ((error = TripStartValidator.checkTripStart())!=null) {
            CoreLogger.logInfo("DE", "startManualTripRecording", "Error: " + error.getLocalizedDescription());
            TimeUtils.handleUserFriendlyLogs("Error: " + error.getLocalizedDescription(), context);
            ErrorManager.getInstance().publishError(error);
        } else {
            tripInitiator.startManualTripRecording();
            isStartedSuccessfully = true;
        }
        return isStartedSuccessfully;
    }

    /**
     * Used to stop the already running trip using engine API
     *
     * @return whether user can call trip stop or not
     */
    public boolean stopRecording() {

        // Returns false when the engine is not running or when termination reason 12 is not
        // supported. Otherwise the result of stopTrip is returned.
        if (engineRunning) {

            if (TripStopConfig.isSupported(12)) {
                CoreLogger.logTrace(" State: DE", "stopRecording",
                        "stopRecording has been called by user");
                return stopTrip(12, 0);
            }
            CoreLogger.logTrace(" State: DE", "stopRecording",
                    "Trip is not stopped, trip termination reason: 12 is disabled");
        }
        return false;
    }

    void startEngineWithSensorProvider(ISensorProvider sensorProvider) {
        CoreLogger.logError("DE", "startEngine with SensorProvider", "");
        // The provider is registered before the restart. startEngine runs only if the user had
        // started the engine, as persisted by startEngine.
        setSensorProvider(sensorProvider);
        if (DataStore2.hasEngineStartedByUser(context)) {
            startEngine();
        }
    }

    @Override
    public void addObjection(int flag) {
        addObjection(flag, true);
    }

    /**
     * Used to set the host SDK value within the engine
     */
    public void setHostSdk(String sdkName) {
        // TextUtils.isEmpty is true for both null and "", so either input stores an empty string.
        if (TextUtils.isEmpty(sdkName)){
            PreferenceFacade.putToPreference(context, "hostSDK", "");
        }else
            PreferenceFacade.putToPreference(context, "hostSDK", sdkName);

    }

    //==============================================================================================
    // Private methods
    //==============================================================================================

    /**
     * Used to start the geofence monitor in the engine
     * <p>
     * Not supported when an external sensor provider is set.
     * It calls [TripInitiator.startGeofenceMonitor()] method to add the geofence
     *
     */
    private void startGeofenceMonitor(GpsFix location) {
        try {
            // Geofencing is refused whenever an external sensor provider is set, and the refusal
            // is also written to the user-facing log.
            boolean isExternalSensorProviderSDK = (boolean) PreferenceFacade.getFromPreference(context, "EXTERNAL_SENSOR_PROVIDER_SET", false);
            if (isExternalSensorProviderSDK) {
                CoreLogger.logError("DE", "startGeofenceMonitor", "Not supported for external sensor providers");
                TimeUtils.handleUserFriendlyLogs("Geofence not supported for external sensor providers", context);
            } else {
                // The geofence is added only in IDLE mode. A missing initiator is created first
                // through startTripInitiator, which runs in the same mode. addGeofenceOnTripStop
                // passes a fix here; every other caller passes null.
                if (getMode() == CoreEngineMode.IDLE) {
                    if (tripInitiator == null) {
                        startTripInitiator();
                    }
                    tripInitiator.startGeofenceMonitor(location);
                }
            }
        } catch (Exception ex) {
            CoreLogger.logInfo("DE", "startGeofenceMonitor", "Exception: " + ex.getLocalizedMessage());
        }
    }

    /**
     * The initiator is stopped first so getMode leaves DETECTION. addObjection then adds the objection
     * and already restarts the initiator through onObjectionChanged. The following
     * startTripInitiator only logs and refreshes detection flags if it is already running. The
     * explicit startGeofenceMonitor adds the geofence even when the engine was started on a
     * geofence exit, which onObjectionChanged skips.
     */
    private void handleDetectionStop(int objection) {
        stopTripInitiator();
        MockTripManager.getInstance().setRunning(false);
        addObjection(objection);
        startTripInitiator();
        startGeofenceMonitor(null);
    }

    @Override
    public void removeObjection(int objection) {
        // Unknown or already-cleared bits are ignored. Without this check, XOR would set a bit
        // that was not there.
        if (hasObjection(objection)) {
            CoreLogger.logError("DE", "removeObjection", "Objection - "+objection);

            //removing objection
            objectionFlags = objection ^ objectionFlags;
            onObjectionChanged();
        }
    }

    private void initiateTripMonitors(AutomotiveTripStopConfig tripStopConfig) {
        // The GPS delay and process-recreate monitors always run during a trip. Each of the others
        // depends on TripStopConfig.isSupported for its termination reason.
        startMonitorService(new GpsDelayMonitor(context, this));

        startMonitorService(new ProcessRecreateMonitor(context, this));

        if (TripStopConfig.isSupported(5)) {
            startMonitorService(new DateTimeChangeMonitor(context, this));
        } else {
            CoreLogger.logTrace("DE", "initiateTripMonitors",
                    "Trip termination reason: 5 is disabled");
        }

        if (TripStopConfig.isSupported(3)) {
            startMonitorService(new TripAutoStopMonitor(context, this));
        } else {
            CoreLogger.logTrace("DE", "initiateTripMonitors",
                    "Trip termination reason: 3 is disabled");
        }

        if (TripStopConfig.isSupported(14)) {
            startMonitorService(new TripAutoStopWithMotionMonitor(context, this));
        } else {
            CoreLogger.logTrace("DE", "initiateTripMonitors",
                    "Trip termination reason: 14 is disabled");
        }

        if (TripStopConfig.isSupported(7)) {
            startMonitorService(new GapMonitor(context, this));
        } else {
            CoreLogger.logTrace("DE", "initiateTripMonitors",
                    "Trip termination reason: 7 is disabled");
        }

        if (TripStopConfig.isSupported(18)) {
            // Also receives the stop config and moduleHolder. moduleHolder is whatever
            // setModuleHolder last stored, possibly null.
            startMonitorService(new MotionTransitionMonitor(context, this, tripStopConfig, moduleHolder));
        } else {
            CoreLogger.logTrace("DE", "initiateTripMonitors",
                    "Trip termination reason: 18 is disabled");
        }
    }


    private void setSensorProvider(ISensorProvider sensorProvider) {
        CoreLogger.logError(" State: DE", "setSensorProvider", "");
        this.sensorProvider = sensorProvider;
        // The provider is registered with the DataReceiver singleton for this context.
        DataReceiver.getInstance(context).registerProvider(this.sensorProvider);
        TimeUtils.handleUserFriendlyLogs("Sensor Provider instance is accepted. ", context);
    }

    /**
     * Receives a detected drive together with the bound service and its connection. It stores
     * them, drops the initiator, and then either starts recording or stops the service. That
     * happens when the locale is not allowed, which also shuts the engine down, or when storage is
     * low.
     */
    private final TripInitiator.DriveDetectedListener tripInitiatorListener = new TripInitiator.DriveDetectedListener() {
        @Override
        public void onDriveDetected(Location location, long mTimestamp,
                               CoreEngineForegroundService foregroundService, ServiceConnection serviceConnection) {
            CoreLogger.logError("DE", "TripInitiator::onComplete()", "Trip initiation completed, starting service.!!");
            CoreEngine.this.foregroundService = foregroundService;
            CoreEngine.this.serviceConnection = serviceConnection;
            // Dropping the initiator keeps getMode from returning DETECTION. Once the service sets
            // its tripReceiver, getMode reports RECORDING.
            tripInitiator = null;
            if (!EngineStatusUtil.isCurrentLocaleAllowed()) {
                String userFriendlyLog = "Current locale : " + DataStore2.getDeviceLocale(context) + " is not supported, cannot start trip";
                CoreLogger.logInfo("DE", "TripInitiator::onComplete()", userFriendlyLog);
                TimeUtils.handleUserFriendlyLogs(userFriendlyLog, context);
                stopForegroundService();
                CoreEngineError error = new CoreEngineError(99998,
                        "User's current locale is not permitted to operate");
                ErrorManager.getInstance().publishError(error);
                // After the locale error is published, the whole engine is shut down through the
                // manager rather than only this trip.
                CoreEngineManager.getInstance().shutdownEngine();
                return;
            }

            if (!TimeUtils.hasInadequateStorage()) {
                CoreLogger.logError("DE", "TripInitiator::onComplete", "Starting Trip Recording. \n");
                startTripRecording(location, mTimestamp);
            } else { //stop foreground service and show message
                CoreLogger.logError("DE", "TripInitiator::onComplete", "Cannot start Trip Recording as Device Storage is low. \n");
                TimeUtils.handleUserFriendlyLogs("Cannot start trip, as device storage is low. \n", context);
                PermissionErrorChecker.checkLowStorage();
                stopForegroundService();
            }
        }
    };

    /**
     * Forwards each non-null error to the host listener, or triggers the missing-listener
     * broadcast. Every error, including null, is then passed to categoriseError for logging.
     */
    private final ErrorManager.ErrorListener errorListener = new ErrorManager.ErrorListener() {
        @Override
        public void onError(CoreEngineError error) {
            if (getCoreEngineEventListener() != null) {
                if (error != null)
                    eventListener.onError(error);
                else
                    CoreLogger.logError("DE", "onErrorOccurred", "error == null for onError()");
            } else
                CoreLogger.logError("DE", "onErrorOccurred", "mEventListener == null for onError(): " + error);

            categoriseError(error);
        }
    };

    /**
     * An inner class, so each broadcast goes straight to the engine's handleStopBroadcast and its
     * objection state.
     */
    private class StopReceiver extends BroadcastReceiver {

        @Override
        public void onReceive(Context context, Intent intent) {
            handleStopBroadcast(intent);
        }

    }

    @Override
    public boolean stopTrip(int type, int objection) {
        // A detection in progress is ended through handleDetectionStop with the given objection,
        // and true is returned. The termination type is only logged in this case.
        if (getMode() == CoreEngineMode.DETECTION) {
            CoreLogger.logTrace("DE", "handleStopTripDetection",
                    "Termination reason: " + type + " is stopping the on going drive detection");
            handleDetectionStop(objection);
            return true;
        } else if (getMode() != CoreEngineMode.RECORDING) {
            CoreLogger.logTrace("DE", "stopTrip",
                    "There is no ongoing trip to stop");
            return false;
        }

        //Only if the CoreEngineMode is RECORDING below code will be executed
        if (stopInProgress) {
            CoreLogger.logTrace("DE", "stopTrip", "It has been called, do nothing");
            return false;
        }
        stopInProgress = true;

        try {
            // The trip monitors are stopped before the signal check. A stop that is then skipped
            // must start them again.
            stopMonitors();
            lastLocation = null;

            // Only types 0 and 14 can be deferred. If the recorder reports any DrivingSignal in
            // progress, the monitors restart, the guard is reset and false is returned. All other
            // types always stop the trip.
            if (type == 0 || type == 14) {
                if (moduleHolder != null) {
                    //Checking if a particular signal is in progress, if so the trip stop is skipped
                    CommonEventManager eventManager = moduleHolder.getTripRecorder();
                    if (eventManager != null) {
                        for (DrivingSignal eventType : DrivingSignal.getEntries()) {
                            if (eventManager.isInProgress(eventType)) {
                                TimeUtils.handleUserFriendlyLogs("Skipping stop trip, " + eventType.name() + " is in progress, terminationType = "
                                        + type, context);
                                CoreLogger.logTrace("DE", "stopTrip",
                                        eventType.name() + "is in progress, stop trip with termination type = " + type
                                                + " is ignored");
                                // stopMonitors has already removed the trip monitors, so a
                                // fresh set is started to let the auto stop be retried later.
                                CoreLogger.logTrace("DE", "stopTrip",
                                        eventType.name() + "is in progress, restarting trip monitors");
                                initiateTripMonitors(TripStopConfig.getConfig());
                                stopInProgress = false;
                                return false;
                            }
                        }
                    } else {
                        CoreLogger.logInfo("DE", "stopTrip", "commonEventModuleManager is null");
                    }
                } else {
                    CoreLogger.logInfo("DE", "stopTrip", "mDeModuleManager is null");
                }
            }

            // The mode is checked again, because it can change between the first check and this
            // point.
            if (getMode() == CoreEngineMode.RECORDING) {
                CoreLogger.logError(" State: DE", "stopTrip", "Type, Objection: " + type + ", " + objection);
                DataStore2.setTripStopReason(context, String.valueOf(type));
                if (context != null) {
                    if (serviceConnection != null) {
                        CoreLogger.logError("DE", "stopTrip", "calling unbindService");
                        // The service is unbound and both fields are nulled first. getMode no
                        // longer reports RECORDING, including in the log line below.
                        context.unbindService(serviceConnection);
                        foregroundService = null;
                        serviceConnection = null;
                    }
                    CoreLogger.logTrace("DE", "stopTrip", "Broadcast ACTION_STOP_TRIP, engine mode: " + getMode());
                    // The stop itself is announced by a broadcast that carries the termination
                    // type and the objection as extras.
                    context.sendBroadcast(
                            new Intent(EventInfoConverter.ACTION_STOP_TRIP)
                                    .putExtra("terminationType", type)
                                    .putExtra("OBJECTION", objection));
                }
                return true;
            }
        } catch (Exception e) {
            CoreLogger.logInfo("DE", "stopTrip", "Exception: " + e.getLocalizedMessage());
        }

        // Reached only when an exception was logged or the mode was no longer RECORDING.
        return false;
    }

    /**
     * This method finds the service from list of MonitorServices if available
     * and stops the service and removes from the list
     *
     * @param serviceClass which needs to be stopped
     */
    private synchronized void stopMonitoringService(Class serviceClass) {
        // Only the first entry whose runtime class equals serviceClass exactly is stopped and
        // removed, so a subclass instance is not matched.
        try {
            MonitorBase monitorService = null;
            for (Iterator it = monitors.iterator(); it.hasNext(); ) {
                MonitorBase service = (MonitorBase) it.next();
                if (service.getClass() == serviceClass) {
                    monitorService = service;
                    break;
                }
            }

            if (monitorService != null) {
                monitorService.stop();
                monitors.remove(monitorService);
            }
        } catch (Exception ex) {
            CoreLogger.logInfo("DE", "stopMonitoringService", "Exception: " + ex.getLocalizedMessage());
        }
    }

    private synchronized void startMonitorService(MonitorBase monitorService) {
        try {
            // start runs before add, so a monitor whose start throws is never kept in the list.
            monitorService.start();
            monitors.add(monitorService);
        } catch (Exception ex) {
            CoreLogger.logInfo("DE", "startMonitorService()",
                    "Exception: " + ex.getLocalizedMessage());
        }
    }

    public void startSimulation(boolean isForegroundRestrictionsRequired) {
        CoreLogger.logError("DE", "startSimulation", "startSimulation is called");
        // Any current initiator is replaced whatever the mode. The same listener is used, so a
        // simulated drive also goes through onDriveDetected and startTripRecording.
        stopTripInitiator();
        tripInitiator = new TripInitiator(context);
        tripInitiator.setDetectionEnabled(objectionFlags);
        tripInitiator.startTripInitiatorInSimulation(tripInitiatorListener, isForegroundRestrictionsRequired);
    }

    void setEventListener(ICoreEngineEventListener eventListener) {
        this.eventListener = eventListener;
    }

    /**
     * Adds an objection bit; OR makes repeats harmless, e.g. 1|64 = 65, and adding 64 again still
     * gives 65. A flag of 0 changes nothing but still triggers onObjectionChanged when onChange
     * is true.
     */
    private void addObjection(int flag, boolean onChange) {
        //adding objection
        objectionFlags = flag | objectionFlags;
        if (onChange)
            onObjectionChanged();
    }

    /**
     * True only when every bit of "flag" is set in objectionFlags; e.g. with flags 65,
     * hasObjection(64) is true and hasObjection(2) is false.
     */
    @Override
    public boolean hasObjection(int flag) {
        return ((objectionFlags & flag) == flag);
    }

    @Override
    public GpsFix getLatestFix() {
        return lastLocation;
    }

    @Override
    public void setTimeZone(TimeZoneInfo info) {
        // Appends only. startTripRecording and each idle startTripInitiator empty the list.
        timeZoneInfos.add(info);
    }

    /**
     * Writes the error code, the localized description, and the additional info when it is not
     * empty to the user-facing log. A null error gets its own message.
     */
    private void categoriseError(CoreEngineError error) {
        if (error == null) {
            TimeUtils.handleUserFriendlyLogs("Received unknown error from sdk\n", context);
            CoreLogger.logError("DE", "categoriseEvent", "Received unknown error from sdk\n");
        } else {
            TimeUtils.handleUserFriendlyLogs(" Error code received : " + error.getErrorCode() + "\n{"
                    + "LocalizedDescription=" + error.getLocalizedDescription() + "}\n"
                    + (error.getAdditionalInfo().isEmpty() ? "" : error.getAdditionalInfo() + "\n"), context);
            CoreLogger.logError("DE", "categoriseEvent", "" + error.getErrorCode());
        }
    }

    public void onTripStopped(int type, int objection, ICoreEngineDataExchange cCoreEngineDataExchangeReceiver) {
        try {
            CoreLogger.logError("DE", "stopMonitors", "stopTrip called");
            // Only the per-trip monitors are stopped. The type and objection are only logged.
            stopMonitors();
            CoreLogger.logError("DE", "stopMonitors", "Trip in progress,trip Recording stopped with termination ID:" + objection + ",Termination Type: " + type);
        } catch (Exception e) {
            CoreLogger.logInfo("DE", "stopMonitors(int terminationId, int terminationType, int objection)", "Exception: " + e.getLocalizedMessage());

        }

    }

    private void handleStopBroadcast(Intent intent) {

        int objection;
        if (intent != null) {
            if (intent.getAction() != null && intent.getAction().equals(EventInfoConverter.ACTION_ADD_OBJECTION)) {
                if (intent.getExtras() != null) {
                    // getInt returns 0 when the extra is missing. Adding 0 changes no bit but
                    // still runs onObjectionChanged.
                    objection = intent.getExtras().getInt("OBJECTION");
                    CoreLogger.logError("DE", "stopBroadcastReceiver", " OBJECTION --" + objection);
                    addObjection(objection);
                } else
                    CoreLogger.logError("DE", "stopBroadcastReceiver", "getExtras null");
            } else
                CoreLogger.logError("DE", "stopBroadcastReceiver", "action null");

        } else
            CoreLogger.logError("DE", "stopBroadcastReceiver", "intent null");
        // Unregistered whatever the intent held, so each trip's receiver handles at most one
        // broadcast.
        if (stopReceiver != null) {
            context.unregisterReceiver(stopReceiver);
            stopReceiver = null;
        }
    }

    public void uploadLogFile(String logFilePath) {
        // Delegates to logUploader together with the manager's data exchange receiver.
        logUploader.setAdId(logFilePath, getDataExchange());
    }

    void setModuleHolder(DrivingEngineAdapter module) {
        // Must be set before a trip starts for MotionTransitionMonitor and the signal check in
        // stopTrip to use it. A null value makes stopTrip log and continue with the stop.
        moduleHolder = module;
    }

    /**
     * Add geofence on the last processed location
     *
     * @param location
     */
    public void addGeofenceOnTripStop(GpsFix location) {
        // location must not be null, since its toString is called for the log line. The fix then
        // becomes the geofence position when the engine is idle.
        CoreLogger.logError("DE", "addGeofenceOnTripStop", "GFH, adding geofence on lastProcessed location " + location.toString());
        startGeofenceMonitor(location);
    }
}
