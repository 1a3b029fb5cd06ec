/*
 * Decides from activity recognition results whether the user is not driving, accepting at most one
 * update per configured interval. Qualifying updates (on foot, still, walking or running with
 * confidence of 60 or more) add to a count and a confidence sum that persist across calls. Once at
 * least three have built up and their truncated average is 80 or more, the method returns true,
 * and it keeps doing so while later qualifying updates hold the average there. Any other accepted
 * update clears the run.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;
import android.content.Intent;

import androidx.annotation.NonNull;

import com.google.android.gms.location.ActivityRecognitionResult;
import com.google.android.gms.location.DetectedActivity;

/**
 * Non Driving Activity Detector detects the movements like on foot, walking, running and still from Activity Recognition
 * It stops drive detection based on strong confidence and count of these detected activities successively
 */
public class NonDrivingActivityDetector extends DriveDetector {

    private static final String TAG = "NDAP";
    private int activityCount = 0;
    /**
     * Time of the last accepted update; starting at 0 lets the first update through unless its own
     * time is below the interval.
     */
    private long lastUpdateTime = 0;
    private int confidenceSum = 0;

    public NonDrivingActivityDetector(Context context) {
        super(context);
    }

    @Override
    public boolean processSample(@NonNull Object activity) {
        return checkActivityResult((ActivityRecognitionResult)activity);
    }

    @Override
    public Intent getBroadcastIntent() {
        // Unlike the GPS-based false-drive intent, this one carries no location extra.
        return new Intent(DriveDetectionManager.ACTION_FALSE_RECOGNITION);
    }



    public boolean checkActivityResult(ActivityRecognitionResult result)  {
        boolean stopDriveDetection = false;
        int activityType = result.getMostProbableActivity().getType();
        int activityConfidence = result.getMostProbableActivity().getConfidence();

        // Early updates are dropped before the count or sum change, and lastUpdateTime stays put,
        // so the next update is still measured from the last accepted one.
        if ((result.getTime() - lastUpdateTime) < GlobalConstants.IntervalConstants.intervalMillis) {
            CoreLogger.logError(TAG, "Ignoring early activity update, time diff = " + (result.getTime() - lastUpdateTime) + " Update interval threshold = " + GlobalConstants.IntervalConstants.intervalMillis, "");
            return false;
        }
        lastUpdateTime = result.getTime();

        if ((activityType == DetectedActivity.ON_FOOT) ||
                (activityType == DetectedActivity.STILL) ||
                (activityType == DetectedActivity.WALKING) ||
                (activityType == DetectedActivity.RUNNING)) {

            CoreLogger.logError(TAG, "Activity type and confidence " + activityType + " : " + activityConfidence, "");

            // Counts and sums persist across successive qualifying updates. Low-confidence or other
            // activity types reset them.
            if (activityConfidence >= 60) {
                activityCount+=1;
                confidenceSum += activityConfidence;
                int minActivityCount = 3;
                if (activityCount >= minActivityCount) {
                    // Integer division truncates: confidences 85, 80 and 76 sum to 241 and average
                    // 80, which stops detection, while 85, 80 and 74 sum to 239 and average 79,
                    // which does not.
                    int averageConfidence = confidenceSum / activityCount;
                    if (averageConfidence >= 80) {
                        CoreLogger.logError(TAG, "shouldStopDriveDetection", "Stopping drive detection as the average confidence of " + activityCount + " non driving activity is " + averageConfidence);
                        stopDriveDetection = true;

                    }
                }
            } else {
                activityCount = 0;
                confidenceSum = 0;
            }
        } else {
            activityCount = 0;
            confidenceSum = 0;
        }
        return stopDriveDetection;
    }


}
