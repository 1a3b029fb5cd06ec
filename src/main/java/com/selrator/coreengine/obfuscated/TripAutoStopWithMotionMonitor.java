/*
 * Ends a trip when, at low speed, activity recognition keeps reporting the user on foot. onEvent
 * starts activity-recognition callbacks through ActivityDataManager when a fix's speed is at or
 * below the configured threshold, and stops them when it rises above. The listener counts results
 * of types 2, 7 and 8 (DetectedActivity ON_FOOT, WALKING and RUNNING) that have confidence of at
 * least 80. Once the count reaches the configured number and the average confidence is at least
 * 75, the monitor stops itself and asks for trip stop type 14. Stopping recognition always resets
 * the counts.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;

import com.selrator.coreengine.sensors.ActivityDataManager;
import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

public class TripAutoStopWithMotionMonitor extends DataMonitor {
    private static final String tag = "TASM_MNTR";
    private final ActivityDataManager.ActivityUpdateListener activityListener = new ActivityDataManager.ActivityUpdateListener() {

        @Override
        public void onActivityUpdate(ActivityRecognitionResult activityRecognitionResult) {
            DetectedActivity mostProbableActivity = activityRecognitionResult.getMostProbableActivity();
            int type = activityRecognitionResult.getMostProbableActivity().getType();
            int confidence = activityRecognitionResult.getMostProbableActivity().getConfidence();
            // Each result is written to CSV before any filtering, but only when the gyroscope
            // recording flag is set.
            if (DataRecorderFlags.isGyroscopeEnabled()) {
                SensorCsvWriter.appendMotionData(activityRecognitionResult);
            }
            CoreLogger.logError(TripAutoStopWithMotionMonitor.tag, "activityUpdateListener : Detected Activity : " + TimeUtils.getActivityType(type) + " Confidence : " + mostProbableActivity.getConfidence(), "");
            // Type 0 is DetectedActivity IN_VEHICLE; it, and any result below 80 confidence, is
            // ignored without touching the counts.
            if (type != 0 && confidence >= 80) {
                CoreLogger.logError(TripAutoStopWithMotionMonitor.tag, "activityUpdateListener : Detected Activity : " + TimeUtils.getActivityType(type) + " Confidence : " + mostProbableActivity.getConfidence(), "");
                // Other confident types, such as 3 (STILL), only log "default case"; they neither
                // add to nor reset the counts.
                if (type == 2 || type == 7 || type == 8) {
                    TripAutoStopWithMotionMonitor.this.activityCount++;
                    TripAutoStopWithMotionMonitor.this.confidenceSum += confidence;
                    CoreLogger.logError(TripAutoStopWithMotionMonitor.tag, "activityUpdateListener : Current aggregate activityCount : " + TripAutoStopWithMotionMonitor.this.activityCount + ",  Current aggregate Confidence : " + TripAutoStopWithMotionMonitor.this.confidenceSum, "");
                    // With requiredCount 3 and confidences 80, 85 and 90, the third result brings
                    // the count to 3 and the sum to 255, so the integer average 85 is compared
                    // with 75.
                    if (TripAutoStopWithMotionMonitor.this.activityCount >= TripAutoStopWithMotionMonitor.this.requiredCount) {
                        // Stop only when the average confidence of the aggregated activities is high enough
                        if (TripAutoStopWithMotionMonitor.this.confidenceSum / TripAutoStopWithMotionMonitor.this.activityCount >= 75L) {
                            CoreLogger.logError(TripAutoStopWithMotionMonitor.tag, "", "Stopping trip, Type: " + type + ", : " + confidence);
                            // stop() clears the counts and unregisters recognition before the
                            // monitor calls config.stopTrip(14, 0).
                            TripAutoStopWithMotionMonitor.this.stop();
                            TripAutoStopWithMotionMonitor.this.config.stopTrip(14, 0);
                            return;
                        }
                        CoreLogger.logError(TripAutoStopWithMotionMonitor.tag, "", "NOT Stopping trip, Type: " + type + ", : " + confidence);
                        return;
                    }
                    return;
                }
                CoreLogger.logError(TripAutoStopWithMotionMonitor.tag, "activityUpdateListener", "default case");
            }
        }
    };
    /**
     * Running totals for the current slow stretch; stopActivityRecognition resets both to zero.
     */
    private int activityCount = 0;
    private int confidenceSum = 0;
    private final int requiredCount;
    /**
     * True while this monitor has the activity listener registered, which keeps onEvent from
     * registering it twice.
     */
    private boolean recognitionActive = false;
    private final float speedThreshold;

    public TripAutoStopWithMotionMonitor(Context context, EngineStateProvider engineStateProvider) {
        super(context, engineStateProvider);
        AutomotiveTripStopConfig automotiveTripStopConfig = (AutomotiveTripStopConfig) ConfigManager.getEventConfigOrDefault("automotiveTripStop", AutomotiveTripStopConfig.Companion.serializer(), new AutomotiveTripStopConfig());
        this.requiredCount = automotiveTripStopConfig.getMotionStopPointsRequired();
        this.speedThreshold = automotiveTripStopConfig.getMotionStopSpeedMPH();
    }

    private void startActivityRecognition() {
        CoreLogger.logError(tag, "startActivityRecognition", "Timestamp -" + System.currentTimeMillis());
        ActivityDataManager.getInstance(this.context).registerListener(this.activityListener, UpdateMode.CALLBACK);
    }

    private void stopActivityRecognition() {
        this.activityCount = 0;
        this.confidenceSum = 0;
        CoreLogger.logError(tag, "stopActivityRecognition", "Timestamp -" + System.currentTimeMillis());
        ActivityDataManager.getInstance(this.context).unregisterListener(this.activityListener, UpdateMode.CALLBACK);
    }

    @Override
    public void onEvent(GpsFix gpsFix) {
        // A null fix counts as speed 0, so it starts recognition just like a slow fix.
        if ((gpsFix != null ? gpsFix.getSpeed() : 0.0f) <= this.speedThreshold) {
            if (!this.recognitionActive) {
                CoreLogger.logError(tag, "onGpsUpdate", "Speed below Threshold - Starting Activity Recognition for tripStop");
                startActivityRecognition();
                this.recognitionActive = true;
            } else {
                CoreLogger.logError(tag, "onGpsUpdate", "Speed below Threshold - Activity Recognition already in progress");
            }
        } else if (this.recognitionActive) {
            CoreLogger.logError(tag, "onGpsUpdate", "Speed above Threshold - Stopping Activity Recognition , Speed - " + gpsFix.getSpeed());
            stopActivityRecognition();
            this.recognitionActive = false;
        }
    }

    @Override
    public void start() {
        // Starting does not begin recognition; that waits for the first slow fix in onEvent.
        super.start();
        CoreLogger.logError(tag, "start", "TripAutoStopWithMotionMonitor started : " + System.currentTimeMillis());
    }

    @Override
    public void stop() {
        super.stop();
        CoreLogger.logError(tag, "stop", "TripAutoStopWithMotionMonitor stopped ");
        // Unregisters and clears the counts only if recognition was started, so a stop() from
        // inside the listener leaves no callbacks behind.
        if (this.recognitionActive) {
            this.recognitionActive = false;
            stopActivityRecognition();
        }
    }
}
