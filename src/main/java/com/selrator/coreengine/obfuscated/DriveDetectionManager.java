/*
 * Runs one drive-detection session. start registers a receiver for three broadcast actions, binds
 * the drive-detection foreground service and schedules a timeout alarm that fires one of those
 * actions. The serviceConnection callback stores the bound service and starts detection in it with
 * the mode given to start. When a broadcast arrives, the receiver ends the session and reports to
 * the listener by action. A detected trip hands the running service and its connection to the
 * listener; every other outcome stops the service here. isStarted guards start and stop so that
 * each runs only once per session.
 */
package com.selrator.coreengine.obfuscated;

import android.content.BroadcastReceiver;
import android.content.ComponentName;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.ServiceConnection;
import android.location.Location;
import android.os.Build;
import android.os.IBinder;

import com.selrator.coreengine.beans.CoreEngineError;
import com.selrator.coreengine.common.ErrorManager;
import com.selrator.coreengine.driving.CoreEngineForegroundService;

public class DriveDetectionManager {

    private final Context context;

    private final DriveDetectionListener listener;
    /**
     * The receiver is registered for these three actions. The timeout alarm is built on the same
     * action, so an expired alarm reaches the same receiver.
     */
    public static final String ACTION_DRIVE_TRIGGER = TimeUtils.getEnginePackageName() + ".driving" + ".ACTION_DRIVE_DETECTION_TRIGGER";
    public static final String ACTION_FALSE_RECOGNITION = TimeUtils.getEnginePackageName() + ".driving" + ".ACTION_FALSE_ACTIVITY_RECOGNITION";
    public static final String ACTION_TIMEOUT_TRIGGER = TimeUtils.getEnginePackageName() + ".driving" + ".ACTION_DRIVE_DETECTION_TIMEOUT_TRIGGER";
    /**
     * Set only by serviceConnection, and null until the service is bound or after it disconnects.
     */
    private CoreEngineForegroundService foregroundService;
    /**
     * Passed to the service when it connects, so start must set it before binding.
     */
    private boolean isManualMode = false;

    private final BroadcastReceiver driveDetectionReceiver = new BroadcastReceiver() {
        @Override
        public void onReceive(Context context, Intent intent) {
            // These are declared outside the try so the catch can still report whatever values
            // were read before a failure.
            long lastReceivedTime = 0;
            Location lastLocationProcessed = null;
            try {
                CoreLogger.logError("DD_H", "driveDetectionBroadcastReceiver:onReceive","DD BC received");
                // The session ends before the action is examined: the receiver is unregistered,
                // detection in the service stops and the alarm is cancelled. The service itself
                // stays up so a detected trip can keep using it.
                stop(false);
                String action = intent.getAction();
                // A broadcast without this extra is stamped with the current time.
                lastReceivedTime = intent.getLongExtra("last_received_ts", System.currentTimeMillis());
                lastLocationProcessed = intent.getParcelableExtra("last_processed_location");
                // Verify required inputs
                if (action == null || listener == null) {
                    String errorMsg = action == null ? "action is null" : "mDriveDetectionListener is null";
                    CoreLogger.logInfo("DD_H", "driveDetectionBroadcastReceiver::onReceive", errorMsg);
                } else if (ACTION_DRIVE_TRIGGER.equals(action)) {
                    CoreLogger.logError("DD_H", "driveDetectionBroadcastReceiver::onReceive","Trip driving detected.");
                    Location loc = intent.getParcelableExtra("location");
                    // We have the Location parameter, now we can notify our listener
                    if (loc != null && foregroundService != null) {
                        // Ownership of the running service and its connection passes to the
                        // listener here.
                        listener.onTripDetected(loc, lastReceivedTime,foregroundService, serviceConnection);
                        // We return early here, because we do NOT want to also stop
                        // the foreground service at the bottom of this method.
                        return;
                    } else {
                        // Either the service has stopped, or we couldn't get a Location
                        String errorMsg = loc == null ? "location is null" : "mService is null";
                        CoreLogger.logInfo("DD_H", "driveDetectionBroadcastReceiver::onReceive", errorMsg);
                        // Without a location or a bound service, a trigger is reported as stopped
                        // detection, not as a trip.
                        listener.onDetectionStopped(lastReceivedTime, lastLocationProcessed);
                    }
                } else if (ACTION_FALSE_RECOGNITION.equals(action)) {
                    CoreLogger.logTrace("DD_H", "driveDetectionBroadcastReceiver::onReceive",
                            "ACTION_FALSE_ACTIVITY_TRIGGER");
                    // Both this branch and the timeout branch publish a CoreEngineError with a
                    // fixed code before telling the listener detection stopped.
                    ErrorManager.getInstance().publishError(new CoreEngineError(13004, "False Activity Recognition"));
                    listener.onDetectionStopped(lastReceivedTime, lastLocationProcessed);
                } else if (ACTION_TIMEOUT_TRIGGER.equals(action)) {
                    CoreLogger.logTrace("DD_H", "driveDetectionBroadcastReceiver::onReceive",
                            "Drive detection stopped due to timeout");
                    ErrorManager.getInstance().publishError(new CoreEngineError(13003,
                            "Drive detection timeout due to location data unavailability"));
                    listener.onDetectionStopped(lastReceivedTime, lastLocationProcessed);
                }
                // Reached by every path except a detected trip, including an action that matches
                // no branch.
                stopForegroundService();
            } catch (final Exception | Error e) {
                //noinspection ConstantConditions
                if (listener != null) {
                    // Any failure still notifies the listener with the values read so far and
                    // stops the service. Without this, the session could be left half-closed.
                    listener.onDetectionStopped(lastReceivedTime, lastLocationProcessed);
                }
                stopForegroundService();
                CoreLogger.logInfo("DD_H", "driveDetectionBroadcastReceiver::onReceive",
                        "Exception: " + e.getLocalizedMessage());
            }
        }
    };
    private final ServiceConnection serviceConnection = new ServiceConnection() {
        @Override
        public void onServiceConnected(ComponentName name, IBinder service) {
            CoreLogger.logError("DD_H", "serviceConnection.onServiceConnected - Starting Drive Detection", "");
            // The binder is expected to be a WeakBinder wrapping the service; a different binder
            // type would throw here.
            WeakBinder coreEngineForegroundServiceBind = (WeakBinder) service;
            foregroundService = (CoreEngineForegroundService) coreEngineForegroundServiceBind.getReference();
            if (foregroundService != null){
                // Detection starts in the service only after binding completes, using the mode
                // that start recorded.
                foregroundService.startDriveDetection(isManualMode);
            }
        }

        @Override
        public void onServiceDisconnected(ComponentName arg0) {
            CoreLogger.logError("DD_H", "serviceConnection.onServiceDisconnected", "");
            foregroundService = null;
        }
    };
    /**
     * True from a successful start until stop. It keeps the receiver from being registered twice
     * and lets stop run only once.
     */
    private boolean isStarted;

    public DriveDetectionManager(Context context, DriveDetectionListener listener) {
        this.context = context;
        this.listener = listener;
    }

    private void stopAlarm() {
        try {
            if (context != null) {
                Intent intent = new Intent(ACTION_TIMEOUT_TRIGGER);
                // Uses the same request code, 1008, and the same action that startAlarm schedules
                // with.
                AlarmHelper.cancelAlarm(context, 1008, intent);
            }
        } catch (final Exception | Error e) {
            CoreLogger.logInfo("DD_H", "stopAlarm - Exception : ", e.getLocalizedMessage());
        }
    }

    public void start(boolean isManualMode) {
        CoreLogger.logError("DD_H", "startDriveDetection", "");
        // A missing exact-alarm permission is only reported; start goes on and still schedules the
        // alarm.
        if (!AlarmHelper.canUseExactAlarms(context)) {
            ErrorManager.getInstance().publishError(new CoreEngineError(70005,
                    "Schedule Exact Alarm permission not available to setup exact alarm"));
            CoreLogger.logInfo("DD_H", "startDriveDetection", "EXACT_ALARM_DENIED");
        }
        if (!isStarted) {
            isStarted = true;
            this.isManualMode = isManualMode;
            CoreLogger.logError("DD_H", "startDriveDetection", "Start trip detection");

            IntentFilter filters = new IntentFilter();
            filters.addAction(ACTION_DRIVE_TRIGGER);
            filters.addAction(ACTION_FALSE_RECOGNITION);
            filters.addAction(ACTION_TIMEOUT_TRIGGER);
            // The receiver is registered before the service starts, so a trigger sent by the
            // service cannot arrive unheard.
            TimeUtils.registerReceiverCompat(context, driveDetectionReceiver, filters, true);
            CoreLogger.logError("DD_H", "startDriveDetection", "calling startForegroundService in SDK "+Build.VERSION.SDK_INT);
            try {
                ForegroundServiceManager.startService(context.getApplicationContext(),
                        ForegroundServiceType.DRIVE_DETECTION_FOREGROUND_SERVICE, serviceConnection);
            } catch (Exception e){
                // A failed service start is recorded, the session is stopped and the listener is
                // told.
                handleStartServiceException(e, Build.VERSION.SDK_INT);
            }
            RemoteConfigManager.INSTANCE.bootRemoteConfigurations(context, false);
            startAlarm();
        } else {
            CoreLogger.logError("DD_H", "startDriveDetection", "Trip Detection has already Started");
        }
    }

    public void stop(boolean shouldStopService) {
        // Calling stop when no session is running only logs.
        if (isStarted) {
            isStarted = false;
            isManualMode = false;
            CoreLogger.logError("DD_H", "stopDriveDetection", "");
            try {
                // Unregistering can throw if the receiver is not registered; the exception is
                // logged so the rest of the cleanup still runs.
                context.unregisterReceiver(driveDetectionReceiver);
            } catch (Exception e) {
                CoreLogger.logInfo("DD_H", "stopDriveDetection: Exception: ", e.getLocalizedMessage());
            }

            if (foregroundService != null) {
                CoreLogger.logError("DD_H", "stopDriveDetection", "stop DriveDetection in Service");
                try {
                    foregroundService.stopDriveDetection();
                } catch (Exception e) {
                    CoreLogger.logInfo("DD_H", "stopDriveDetection", "Exception: "+e.getLocalizedMessage());
                }
                // The service is stopped only if asked and only while it is bound. The receiver
                // passes false so that a detected trip keeps the service.
                if (shouldStopService) {
                    stopForegroundService();
                }
            }
            stopAlarm();
        } else {
            CoreLogger.logError("DD_H", "stopDriveDetection", "Do nothing; trip detection has not started yet");
        }
    }

    public void stopForegroundService() {
        // Stops the service and its binding through serviceConnection; it does nothing beyond
        // logging if there is no context.
        if (context != null ) {
            CoreLogger.logError("DD_H" ,"stopForegroundService", "");
            ForegroundServiceManager.stopForegroundService(context,
                    ForegroundServiceType.DRIVE_DETECTION_FOREGROUND_SERVICE, serviceConnection);
        } else {
            CoreLogger.logInfo("DD_H", "stopForegroundService", "mContext is null");
        }
    }

    private void startAlarm() {
        try {
            KeepAliveEventConfig config = (KeepAliveEventConfig) ConfigManager.getEventConfigOrDefault("keepAlive",
                    KeepAliveEventConfig.Companion.serializer(),
                    new KeepAliveEventConfig());
            // The keepAlive config, or its default, gives the timeout in seconds; for example, 300
            // becomes 300000 ms.
            long foregroundTimeout = config.getForegroundTimeoutSeconds() * 1000L;
            Intent intent = new Intent(ACTION_TIMEOUT_TRIGGER);
            AlarmHelper.scheduleAlarm(context, 1008, foregroundTimeout, intent);
        } catch (final Exception e) {
            CoreLogger.logInfo("DD_H", "startAlarm - Exception : ", e.getLocalizedMessage());
        }
    }

    private void handleStartServiceException(final Exception e, final int sdkVersion) {
        TimeUtils.handleUserFriendlyLogs("Exception: " + e.getLocalizedMessage(), context);
        CoreLogger.logInfo("DD_H", "cleanStartServiceException", "sdkVersion="+sdkVersion + " : Exception: " + e.getLocalizedMessage());
        try {
            // Matches by simple class name or message text. If the message is null, the check
            // throws and the inner catch logs it, so the cleanup below still runs.
            if (e.getClass().getSimpleName().contains("ForegroundServiceStartNotAllowedException")
                    || e.getLocalizedMessage().contains("startForegroundService() not allowed")) {
                PreferenceFacade.putToPreference(context, "EXCEPTION_NAME", e.getClass().getSimpleName());
                PreferenceFacade.putToPreference(context, "EXCEPTION_MESSAGE", e.getLocalizedMessage());
                // The counter starts at 0 and is incremented on each matching failure; for
                // example, a stored 2 becomes 3.
                int exceptionCount = (Integer) PreferenceFacade.getFromPreference(context, "EXCEPTION_COUNT", 0);
                PreferenceFacade.putToPreference(context, "EXCEPTION_COUNT", exceptionCount + 1);
            }
        } catch (Exception ex) {
            CoreLogger.logInfo("DD_H", "cleanStartServiceException", "Exception: " + ex.getLocalizedMessage());
        }
        stop(false);
        if (listener != null) {
            CoreLogger.logInfo("DD_H", "cleanStartServiceException", "calling onFalseActivityRecognition()");
            long lastReceivedTime = System.currentTimeMillis();
            // No location has been processed yet, so the listener gets the current time and a null
            // location.
            listener.onDetectionStopped(lastReceivedTime, null);
        }
    }

    public boolean isActive() {
        // Mirrors isStarted: true between a successful start and the next stop.
        return isStarted;
    }

    public interface DriveDetectionListener {
        /**
         * The listener receives the bound service and connection and becomes responsible for
         * stopping them.
         */
        void onTripDetected(Location location, long lastReceivedTime, CoreEngineForegroundService foregroundService,
                            ServiceConnection serviceConnection);

        void onDetectionStopped(long lastReceivedTime, Location lastLocProcessed);
    }
}
