/*
 * Decides from activity recognition results whether the device is in a vehicle. Once confident, it
 * records a trip-detection event, stops recognition and fires the driving callback. Results arrive
 * through activityListener, which startActivityRecognition registers with ActivityDataManager or
 * startSensorRecognition hands to a MockTripFeeder, and each result is handled as a task on the
 * "ActivityDetection" executor. An IN_VEHICLE reading of 75 or more confirms at once if
 * isDrivingActivityAllowed passes, while weaker IN_VEHICLE readings are pooled in
 * confidenceSamples and confirm when their average reaches 65 during an active trip. The started
 * and drivingOverride flags gate all processing.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;
import android.os.Build;

import com.selrator.coreengine.sensors.ActivityDataManager;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

import java.util.ArrayList;
import java.util.List;

public class ActivityDetectionHelper {

    public interface DrivingDetectionCallback{
        void onDrivingDetected();
    }
    private final DrivingDetectionCallback callback;
    private final IntervalProvider clock;
    /**
     * Holds the IN_VEHICLE confidences from 50 to 74 that reached the pooled path since the last
     * reset. It is cleared on a stale gap, on confirmation and by startSensorRecognition.
     */
    private final List confidenceSamples = new ArrayList<Integer>();
    /**
     * Clock reading of the last pooled-path reading; 0 means there has been none yet, which
     * isStale treats as never stale.
     */
    private long lastActivityTime = 0;
    private MockTripFeeder mockFeeder;
    private boolean started;
    private boolean drivingOverride;
    private final Context context;
    private final TripEventRecorder eventRepository;
    private final TripStatus optimizationChecker;

    /**
     * The real and mock sources share this one listener, and its helpers read and write the outer
     * helper's fields.
     */
    private final ActivityDataManager.ActivityUpdateListener activityListener = new ActivityDataManager.ActivityUpdateListener() {
        private void recordMotion(ActivityRecognitionResult result) {
            if (DataRecorderFlags.isGyroscopeEnabled()) {
                SensorCsvWriter.appendMotionData(result);
            }
        }

        private void processResult(ActivityRecognitionResult result) {
            DetectedActivity detectedActivity = result.getMostProbableActivity();

            if (isInVehicle(detectedActivity)) {
                handleActivity(detectedActivity);
            }

            // Logged for every accepted result, whether or not it was IN_VEHICLE.
            CoreLogger.logError("AD_H", "processRecognisedActivity", "Detected Activity : " +
                TimeUtils.getActivityType(detectedActivity.getType())+
                " Confidence : "+detectedActivity.getConfidence()
            );
        }

        private boolean shouldIgnore(ActivityRecognitionResult result) {
            // A stopped helper, a null result or an enabled override drops the update before any
            // state changes.
            if (!started || result == null || drivingOverride) {
                CoreLogger.logError("AD_H", "ActivityDetectionReceiver::onActivityUpdate",
                    "HasObjection or !IsStarted; don't process.");
                return true;
            } else if (!TimeUtils.hasLocationPermissions()) {
                CoreLogger.logError("AD_H", "ActivityDetectionReceiver::onActivityUpdate",
                    "No Location permissions; don't process.");
                return true;
            } else {
                return false;
            }
        }

        @Override
        public void onActivityUpdate(ActivityRecognitionResult activityResult) {
            final String executorTag = "ActivityDetection";
            // The work runs on the executor, not the caller's thread, so sample and time updates
            // happen there. shouldIgnore is checked inside the task, so a stop that lands before
            // the task runs still drops it.
            ExecutorProvider.getExecutor(executorTag).execute(() -> {
                if (shouldIgnore(activityResult)) return;

                processResult(activityResult);
                // Runs after processResult, so motion data is still appended for a result that has
                // just confirmed driving.
                recordMotion(activityResult);
            });
        }

        private void handleActivity(DetectedActivity detectedActivity) {
            // Only IN_VEHICLE readings reach here, and those at 75 or above skip the averaging
            // entirely.
            if (isHighConfidenceDriving(detectedActivity)) {
                handleDrivingActivity(detectedActivity);
            } else {
                recordConfidence(detectedActivity);
            }
        }

        private void recordConfidence(DetectedActivity detectedActivity) {
            long currentTime = clock.getInterval();

            // Example: last reading at 10,000 and now 140,000 gives a gap of 130,000, over
            // 120,000, so the pool is emptied before this reading is added.
            if (isStale(currentTime)) {
                confidenceSamples.clear();
            }

            // The time is updated even when the reading is then dropped as below 50, so low
            // readings still keep the pool from going stale.
            lastActivityTime = currentTime;

            int confidence = detectedActivity.getConfidence();
            // Readings under 50 neither join nor dilute the average.
            if (confidence < 50) {
                return;
            }
            confidenceSamples.add(confidence);

            // Example: a first reading of 74 averages to 0 because it is a single sample. A
            // following 60 gives 134/2 = 67, which reaches 65.
            int confidenceAvg = averageConfidence(confidenceSamples);

            if (isConfidenceSufficient(confidenceAvg)) {
                confirmDriving(confidenceAvg);
            }
        }

        private boolean isStale(long currentTimeMillis) {
            return (lastActivityTime != 0 && currentTimeMillis - lastActivityTime > 120_000);
        }

        private void handleDrivingActivity(DetectedActivity detectedActivity) {
            CoreLogger.logError("AD_H", "processRecognisedActivity", "Driving activity detected: Confidence="
                + detectedActivity.getConfidence());

            // Unlike the pooled path, a strong reading also passes with no active trip when an
            // evaluation is due or the battery optimization status is 0.
            if (!isDrivingActivityAllowed()) {
                return;
            }

            String logMessage = "ActivityDetectionHelper Driving activity detected with " +
                "IN_VEHICLE confidence " + detectedActivity.getConfidence();

            TimeUtils.handleUserFriendlyLogs(logMessage, context);
            onDrivingConfirmed(detectedActivity.getConfidence());
        }

        // Averages all non-null entries. With fewer than two it returns 0. Example: [60, 72]
        // gives 132/2 = 66, which passes. [60, 69] gives 129/2 = 64 in integer division, which
        // fails.
        private int averageConfidence(List list) {
            int count = 0;
            int sum = 0;

            for (Object object : list) {
                if (object != null) {
                    count += 1;
                    sum += (int) object;
                }
            }
            if (count >= 2) {
                return sum / count;
            }

            return 0;
        }

        private boolean isConfidenceSufficient(int confidenceAvg) {
            return confidenceAvg >= 65;
        }

        private boolean isHighConfidenceDriving(DetectedActivity detectedActivity) {
            return isInVehicle(detectedActivity) && detectedActivity.getConfidence() >= 75;
        }

        private boolean isInVehicle(DetectedActivity detectedActivity) {
            return detectedActivity.getType() == DetectedActivity.IN_VEHICLE;
        }

        private boolean isDrivingActivityAllowed() {
            boolean isTripActive = optimizationChecker.isTripActive();
            boolean isEvaluationDue = optimizationChecker.isEvaluationDue();
            int batteryOptimization = BatteryUtils.getBatteryOptimizationStatus(context);
            boolean shouldOptimizeBattery = batteryOptimization == 0;
            // Any one of the three conditions is enough.
            if (isTripActive || isEvaluationDue || shouldOptimizeBattery) {
                return true;
            } else {
                CoreLogger.logError("AD_H", "processRecognisedActivity",
                    "Drive activity ignored due to SDK/Battery optimizations");
                return false;
            }
        }

        private void confirmDriving(int confidenceAvg) {
            // The pooled average confirms only during an active trip; otherwise the samples are
            // kept and the pool keeps growing.
            if (optimizationChecker.isTripActive()) {
                if (mockFeeder != null && mockFeeder.isFeeding()) {
                    TimeUtils.handleUserFriendlyLogs("Driving activity detected. " +
                        "\n", context);
                }

                CoreLogger.logError("AD_H", "processRecognisedActivity", "Driving activity detected: confidenceAvg="
                    + confidenceAvg);
                // Emptied before notifying, so a later detection starts from an empty pool.
                confidenceSamples.clear();

                onDrivingConfirmed(confidenceAvg);

            } else {
                CoreLogger.logError("AD_H", "processRecognisedActivity", "Ignore. Device SDK is "
                    + Build.VERSION.SDK_INT);
            }
        }
    };

    /**
     * Initializes the class with the specified context.
     *
     * @param context Context
     */
    public ActivityDetectionHelper(Context context, DrivingDetectionCallback drivingDetectionCallback) {
        // Builds the recorder, trip status and clock from the context; the five-argument
        // constructor lets callers supply their own.
        this(context,
            drivingDetectionCallback,
            new TripEventRecorder(context),
            new DefaultBuildInfoProvider(context),
            new SystemTimeSource());
    }

    public ActivityDetectionHelper(
        Context context,
        DrivingDetectionCallback drivingDetectionCallback,
        TripEventRecorder eventRepository,
        TripStatus optimizationChecker,
        IntervalProvider clock
    ) {
        this.context                = context;
        this.callback               = drivingDetectionCallback;
        this.eventRepository        = eventRepository;
        this.optimizationChecker    = optimizationChecker;
        this.clock                  = clock;
    }

    /**
     * Records the detection, stops recognition and notifies the callback that driving was detected.
     * @param detectedConfidence The IN_VEHICLE confidence detected.
     */
    private void onDrivingConfirmed(int detectedConfidence) {
        // The event is saved first. Recognition then stops, which clears started, so updates still
        // queued on the executor are ignored. The callback runs last, on the executor thread that
        // handled the result.
        saveActivityDetectionEvent();
        stopActivityRecognition();
        confidenceSamples.clear();

        if (callback != null) { callback.onDrivingDetected(); }
    }

    private void saveActivityDetectionEvent() {
        TripDetectionData tripDetectionData = new TripDetectionData(TriggerType.ACTIVITY);
        // A failure to record is logged and swallowed, so detection still stops and the callback
        // still fires.
        try {
            eventRepository.convert(tripDetectionData);
        } catch (Exception e) {
            String Tag = "Exception from saveActivityDetectionEvent :" +
                    e.getLocalizedMessage();
            CoreLogger.logInfo("AD_H", Tag, "");
        }
    }

    /**
     * Starts receiving activity recognition updates.
     */
    public void startActivityRecognition() {
        // Repeated calls while started only log, so the listener is registered once.
        if(!started){
            CoreLogger.logError("AD_H", "startActivityRecognition", "Activity Recognition Helper : Started Activity Recognition");
            ActivityDataManager.getInstance(context).registerListener(activityListener, UpdateMode.BROADCAST);
            started = true;
        }else {
            CoreLogger.logError("AD_H", "startActivityRecognition", "Do nothing, it has already started");
        }
    }

    /**
     * Marks the helper started without registering with ActivityDataManager, so results come only
     * from the new MockTripFeeder, which is given the same listener. Any earlier feeder reference
     * is replaced.
     */
    public void startSensorRecognition() {
        confidenceSamples.clear();
        started = true;
        mockFeeder = new MockTripFeeder(context);
        mockFeeder.setActivityListener(activityListener);
    }

    /**
     * Stops receiving activity recognition updates and stops the mock feeder if it is running.
     */
    public void stopActivityRecognition() {
        // The listener is unregistered only when started, but started is cleared in every case.
        if(started){
            CoreLogger.logError("AD_H", "stopActivityRecognition", "Stopped Recognition");
            ActivityDataManager.getInstance(context).unregisterListener(activityListener, UpdateMode.BROADCAST);

        }else{
            CoreLogger.logError("AD_H", "stopActivityRecognition", "Recognition has already stopped");
        }
        // A feeder that exists but is not feeding is kept.
        if (mockFeeder != null && mockFeeder.isFeeding()) {
            mockFeeder.stopFeeder();
            mockFeeder = null;
        }
        started = false;
    }

    public boolean isRecognitionStarted() {
        return started;
    }

    /**
     * While enabled, every incoming result is ignored, and samples already pooled are kept.
     */
    public void setDrivingOverride(boolean enabled) {
        this.drivingOverride = enabled;
    }

}
