/*
 * Starts and stops periodic activity-recognition updates, which are delivered to a PendingIntent
 * that a subclass builds; failures go to the subclass's error hook. Both start and stop first
 * check the runtime ACTIVITY_RECOGNITION permission. When it is missing, they report a permission
 * error instead of calling the client. On start, both a thrown exception and a later task failure
 * become a SensorError through createFailureError, while an exception during stop is only logged.
 */
package com.selrator.coreengine.obfuscated;

import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.ActivityCompat;

import com.selrator.sensor.beans.SensorError;
import com.google.android.gms.location.ActivityRecognition;

import java.util.Map;

public abstract class ActivityRecognitionManagerBase {
    private static final String TAG = "A_MGR_B";
    /**
     * Stored as the application context, so the manager does not hold on to the Activity or
     * Service that created it. Subclasses receive this same context in
     * createActivityPendingIntent.
     */
    protected final Context context;
    private final long intervalMillis;

    /**
     * Called on both start and stop. The stop path removes updates for the intent returned here,
     * so the intent built at stop has to match the one registered at start.
     */
    protected abstract PendingIntent createActivityPendingIntent(Context context);

    protected abstract void reportSensorError(SensorError error);

    ActivityRecognitionManagerBase(Context context, long intervalMillis) {
        this.context = context.getApplicationContext();
        this.intervalMillis = intervalMillis;
    }

    void startActivityUpdates() {
        CoreLogger.logError(TAG, "onConnect", "");
        try {
            // Any result other than PERMISSION_GRANTED (0) means the permission is missing, so no
            // request is made and the subclass gets a permission-denied error.
            if (ActivityCompat.checkSelfPermission(context, "android.permission.ACTIVITY_RECOGNITION") != 0) {
                CoreLogger.logInfo(TAG, "ActivityManagerBase::onConnected", "No ACTIVITY_RECOGNITION permission");
                reportSensorError(new SensorError(220400, "Activity Permission denied"));
                return;
            }
            // The request runs asynchronously and only a failure listener is attached. Success is
            // therefore silent, and a later failure reaches reportSensorError with its message
            // wrapped by createFailureError.
            ActivityRecognition.getClient(context)
                    .requestActivityUpdates(intervalMillis, createActivityPendingIntent(context))
                    .addOnFailureListener(e -> ActivityRecognitionManagerBase.this.reportSensorError(createFailureError(e.getLocalizedMessage())));
        } catch (Exception e) {
            reportSensorError(createFailureError(e.getLocalizedMessage()));
            CoreLogger.logInfo(TAG, "onConnected", "Exception: " + e.getLocalizedMessage());
        }
    }

    void stopActivityUpdates() {
        CoreLogger.logError(TAG, "onDisconnect", "");
        try {
            if (ActivityCompat.checkSelfPermission(context, "android.permission.ACTIVITY_RECOGNITION") != 0) {
                CoreLogger.logInfo(TAG, "ActivityManagerBase::onDisconnect", "No ACTIVITY_RECOGNITION permission");
                reportSensorError(new SensorError(220400, "Activity Permission denied"));
                return;
            }
            PendingIntent pendingIntent = createActivityPendingIntent(context);
            ActivityRecognition.getClient(context).removeActivityUpdates(pendingIntent);
            // Cancelling after removal also invalidates the intent for anything else that holds an
            // equal PendingIntent.
            pendingIntent.cancel();
        } catch (Exception e) {
            CoreLogger.logInfo(TAG, "onDisconnect", "Exception: " + e.getLocalizedMessage());
        }
    }

    /**
     * Builds the error reported when a start fails. A non-null message is kept under the
     * LocalizedDescription key of the returned error. A null message yields a generic failure
     * error with the same error code.
     */
    private SensorError createFailureError(String exceptionMessage) {
        SensorError sensorError;
        CoreLogger.logError(TAG, "onActivityRecognitionDisconnectedOrFailed - Activity Recognition Helper : Activity Recognition Disconnected or failed!!", "");
        if (exceptionMessage != null) {
            CoreLogger.logError(TAG, "onActivityRecognitionDisconnectedOrFailed", "ExceptionMessage: " + exceptionMessage);
            SensorError errCode = new SensorError(10007, "Exception: Unable to connect to Google-Play-Services");
            errCode.addAdditionalInfo("LocalizedDescription", exceptionMessage);
            return errCode;
        }
        SensorError errCode2 = new SensorError(10007, "Android google play services failed. Hence trip recording will not happen.");
        if (errCode2.getErrorCode() == 0 || errCode2.getAdditionalInfo().isEmpty()) {
            CoreLogger.logError(TAG, "onActivityRecognitionDisconnectedOrFailed - One of Error Code or Additional Info is empty ", "");
            sensorError = errCode2;
        } else {
            StringBuilder sb = new StringBuilder();
            for (Map.Entry<String, Object> entry : errCode2.getAdditionalInfo().entrySet()) {
                sb.append(entry.getKey()).append(" : ").append(entry.getValue());
            }
            sensorError = errCode2;
            CoreLogger.logError(TAG, "onActivityRecognitionDisconnectedOrFailed - Error Code is : " + errCode2.getErrorCode() + " Additional Info : " + sb, "");
        }
        return sensorError;
    }
}
