/*
 * Watches activity-transition results and tells its Listener when a drive is detected.
 * startDetection registers a listener with TransitionDataManager in broadcast mode. Each result
 * that passes shouldSkipTransitionUpdates is queued on the TransitionUpdate executor, where the
 * drive check runs. When a drive is found, the detector saves a TRANSITION trip-detection record,
 * stops detection and then calls the listener. startTransitionUpdates feeds the same listener from
 * a MockTripFeeder instead.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;

import com.selrator.coreengine.sensors.TransitionDataManager;
import com.google.android.gms.location.ActivityTransitionEvent;
import com.google.android.gms.location.ActivityTransitionResult;

public class TransitionDetector {
    private final Context context;
    private final CheckIfTransitionDriveDetectedUseCase drivingDetector;
    private final TripEventRecorder eventSaver;
    /**
     * Set through setObjection; while true, every transition result is skipped.
     */
    private boolean hasObjection;
    private MockTripFeeder helper;
    private final Listener listener;
    /**
     * Makes startDetection and stopDetection idempotent, and must be true for any result to be
     * processed.
     */
    private boolean started;
    private final TransitionDataManager.TransitionUpdateListener transitionListener = new TransitionDataManager.TransitionUpdateListener() {
        public void onTransitionUpdate(final ActivityTransitionResult activityTransitionResult) {
            // The skip check runs on the caller's thread; only accepted results are handed to the
            // executor.
            if (!TransitionDetector.this.shouldSkipTransitionUpdates(activityTransitionResult)) {
                ExecutorProvider.getExecutor("TransitionUpdate").execute(new Runnable() {
                    public void run() {
                        CoreLogger.logError("TD_H", "onTransitionUpdate", "-----TRANSITION UPDATE----");
                        TransitionDetector.this.onTransitionResult(activityTransitionResult);
                    }
                });
            }
        }
    };

    public interface Listener {
        void onDrivingDetected();
    }

    public TransitionDetector(Context context, Listener listener) {
        this(context, listener, new TripEventRecorder(context), new CheckIfTransitionDriveDetectedUseCase());
    }

    private void handleDrivingDetected() {
        // The record is saved first, then detection is stopped so no new results are accepted, and
        // only then is the listener notified.
        saveTransitionEvent();
        stopDetection();
        Listener currentListener = this.listener;
        if (currentListener != null) {
            currentListener.onDrivingDetected();
        }
    }

    private void onTransitionResult(ActivityTransitionResult activityTransitionResult) {
        if (((Boolean) this.drivingDetector.convert(activityTransitionResult)).booleanValue()) {
            TimeUtils.handleUserFriendlyLogs("Driving activity detected. \n", this.context);
            handleDrivingDetected();
        }
        // Transition events are logged after the drive check, whether or not a drive was found.
        logTransitionEvents(activityTransitionResult);
    }

    public boolean isStarted() {
        return this.started;
    }

    public void startDetection() {
        if (!this.started) {
            CoreLogger.logError("TD_H", "startActivityTransitionDetection", "Started Activity Transition Detection");
            TransitionDataManager.getInstance(this.context).registerListener(this.transitionListener, UpdateMode.BROADCAST);
            this.started = true;
            return;
        }
        CoreLogger.logError("TD_H", "startActivityTransitionDetection", "Do nothing, it has already started");
    }

    /**
     * Marks detection as started without registering with TransitionDataManager, so results come
     * only from the MockTripFeeder; stopDetection still undoes this.
     */
    public void startTransitionUpdates() {
        this.started = true;
        this.helper = new MockTripFeeder(this.context);
        this.helper.setTransitionListener(this.transitionListener);
    }

    public void stopDetection() {
        if (!this.started) {
            CoreLogger.logError("TD_H", "stopTransitionUpdates", "Do nothing; Transition Detection has not started");
            return;
        }
        CoreLogger.logError("TD_H", "stopTransitionUpdates", "Stopped Activity Transition Detection");
        TransitionDataManager.getInstance(this.context).unregisterListener(this.transitionListener, UpdateMode.BROADCAST);
        MockTripFeeder mockTripFeeder = this.helper;
        // The feeder is stopped and dropped only while it is feeding.
        if (mockTripFeeder != null && mockTripFeeder.isFeeding()) {
            this.helper.stopFeeder();
            this.helper = null;
        }
        this.started = false;
    }

    /**
     * Lets callers supply the recorder and the drive check; the two-argument constructor creates
     * default ones.
     */
    public TransitionDetector(Context context, Listener listener, TripEventRecorder tripEventRecorder, CheckIfTransitionDriveDetectedUseCase checkIfTransitionDriveDetectedUseCase) {
        this.context = context;
        this.listener = listener;
        this.eventSaver = tripEventRecorder;
        this.drivingDetector = checkIfTransitionDriveDetectedUseCase;
    }

    public void setObjection(boolean hasObjection) {
        this.hasObjection = hasObjection;
    }

    /**
     * Appends each event of the result to the CSV file, but only when the isPressureEnabled flag
     * is set.
     */
    private void logTransitionEvents(ActivityTransitionResult activityTransitionResult) {
        if (DataRecorderFlags.isPressureEnabled()) {
            for (ActivityTransitionEvent transitionEvent : activityTransitionResult.getTransitionEvents()) {
                SensorCsvWriter.appendTransitionData(transitionEvent);
            }
        }
    }

    /**
     * Skips when detection is not started, the result is null, an objection is set, or location
     * permissions are missing; each case is logged.
     */
    private boolean shouldSkipTransitionUpdates(ActivityTransitionResult activityTransitionResult) {
        if (!this.started || activityTransitionResult == null || this.hasObjection) {
            CoreLogger.logError("TD_H", "shouldSkipTransitionUpdates", "HasStarted :" + this.started + ",activityTransitionResult :" + activityTransitionResult + ",mHasObjection: " + this.hasObjection);
            return true;
        } else if (TimeUtils.hasLocationPermissions()) {
            return false;
        } else {
            CoreLogger.logError("TD_H", "shouldSkipTransitionUpdates", "No Location permissions; don't process");
            return true;
        }
    }

    private void saveTransitionEvent() {
        // A failure to record is only logged, and handleDrivingDetected still stops detection and
        // notifies the listener.
        TripDetectionData tripDetectionData = new TripDetectionData(TriggerType.TRANSITION);
        try {
            this.eventSaver.convert(tripDetectionData);
        } catch (Exception e) {
            CoreLogger.logInfo("TD_H", "Exception from saveTransitionDetectionEvent :" + e.getLocalizedMessage(), "");
        }
    }
}
