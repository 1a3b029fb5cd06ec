/*
 * Static helpers that check runtime permissions and storage state and publish CoreEngineError
 * values through the ErrorManager singleton. The get...Error methods only build an error, or
 * return null when nothing is wrong. The check and stop methods call them and act on a non-null
 * result by publishing it; for location they can also stop recording first. Location checks use
 * the context held by CoreEngineManager, while the activity check uses the context the caller
 * passes.
 */
package com.selrator.coreengine.obfuscated;

import android.content.Context;
import android.os.Build;

import com.selrator.coreengine.beans.CoreEngineError;
import com.selrator.coreengine.common.ErrorManager;
import com.selrator.coreengine.constants.CoreEngineMode;
import com.selrator.coreengine.driving.CoreEngineManager;

public abstract class PermissionErrorChecker {
    private static final String TAG = "PH";

    /**
     * Shorthand for stopIfLocationDenied(true): when location is denied, recording is stopped and
     * the error is published.
     */
    public static boolean checkLocationAndStopIfDenied() {
        return stopIfLocationDenied(true);
    }

    public static CoreEngineError getLocationPermissionError() {
        // Fine and background location must both be granted, background only on OS versions that
        // have it. If either is missing, the result is error 70001.
        if (TimeUtils.hasPermission("android.permission.ACCESS_FINE_LOCATION", CoreEngineManager.getContext()) && (Build.VERSION.SDK_INT < Build.VERSION_CODES.Q || TimeUtils.hasPermission("android.permission.ACCESS_BACKGROUND_LOCATION", CoreEngineManager.getContext()))) {
            return null;
        }
        CoreLogger.logError(TAG, "getLocationPermissionError", "No Location access permission");
        return new CoreEngineError(70001, "Location permission is needed 'always' to operate");
    }

    /**
     * Publishes error 90001 only when the engine is not recording; during recording the
     * low-storage condition is not reported.
     */
    public static void checkLowStorage() {
        if (CoreEngineManager.getInstance().getEngineMode() == CoreEngineMode.RECORDING) {
            return;
        }
        ErrorManager.getInstance().publishError(new CoreEngineError(90001, "Device is running low on storage"));
    }

    /**
     * Returns true whenever location permission is missing, whatever stopAndPublish is; passing
     * false makes this a pure check with no side effects.
     */
    public static boolean stopIfLocationDenied(boolean stopAndPublish) {
        CoreEngineError locationPermissionError = getLocationPermissionError();
        if (locationPermissionError == null) {
            return false;
        }
        if (stopAndPublish) {
            CoreEngineManager.getInstance().stopRecording();
            ErrorManager.getInstance().publishError(locationPermissionError);
        }
        return true;
    }

    public static CoreEngineError getActivityPermissionError(Context context) {
        if (TimeUtils.hasPermission("android.permission.ACTIVITY_RECOGNITION", context)) {
            return null;
        }
        CoreLogger.logInfo(TAG, "getActivityPermission", "No ACTIVITY_RECOGNITION permission");
        return new CoreEngineError(70002, "Activity permission required to operate");
    }

    /**
     * Returns true, after publishing error 70002, when ACTIVITY_RECOGNITION is missing; false
     * means the permission is granted and nothing is published.
     */
    public static boolean checkActivityPermission(Context context) {
        CoreEngineError activityPermissionError = getActivityPermissionError(context);
        if (activityPermissionError == null) {
            return false;
        }
        ErrorManager.getInstance().publishError(activityPermissionError);
        return true;
    }
}
