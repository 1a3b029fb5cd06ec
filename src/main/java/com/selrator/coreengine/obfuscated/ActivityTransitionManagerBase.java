/*
 * Registers and unregisters activity-transition updates with the Play Services ActivityRecognition
 * client, delivered through a PendingIntent that the subclass builds. connect() and disconnect()
 * each first check the ACTIVITY_RECOGNITION runtime permission. If it is missing, they report a
 * SensorError through the subclass's reportError instead of calling the client. In connect(), a
 * failure is turned into a SensorError by createTransitionError and passed to the same
 * reportError, whether it is thrown at once or delivered later to the request task's failure
 * listener. disconnect() removes the registration by PendingIntent, so it depends on
 * createPendingIntent building an equal intent each time.
 */
package com.selrator.coreengine.obfuscated;

import android.app.PendingIntent;
import android.content.Context;

import androidx.core.app.ActivityCompat;

import com.selrator.sensor.beans.SensorError;
import com.google.android.gms.location.ActivityRecognition;
import com.google.android.gms.location.ActivityTransitionRequest;

import java.util.Map;

public abstract class ActivityTransitionManagerBase {
    protected final Context appContext;
    private final ActivityTransitionRequest transitionRequest;

    ActivityTransitionManagerBase(Context context, ActivityTransitionRequest activityTransitionRequest) {
        // Keeps the application context rather than the caller's, so a short-lived Activity passed
        // in is not held by this manager.
        this.appContext = context.getApplicationContext();
        this.transitionRequest = activityTransitionRequest;
    }

    void connect() {
        CoreLogger.logError("TD_MGR_B", "onConnect", "");
        try {
            // checkSelfPermission returns 0 (PERMISSION_GRANTED) only when granted; any other
            // value skips the request and reports error 220400.
            if (ActivityCompat.checkSelfPermission(this.appContext, "android.permission.ACTIVITY_RECOGNITION") != 0) {
                CoreLogger.logInfo("TD_MGR_B", "TransitionDataManagerBase::onConnect", "No ACTIVITY_RECOGNITION permission");
                reportError(new SensorError(220400, "Activity Permission denied"));
                return;
            }
            PendingIntent pendingIntent = createPendingIntent(this.appContext);
            // Only a failed request needs handling here; on success the transitions arrive later
            // through the PendingIntent, not through this call.
            ActivityRecognition.getClient(this.appContext).requestActivityTransitionUpdates(this.transitionRequest, pendingIntent).addOnFailureListener(e -> {
                reportError(createTransitionError(e.getLocalizedMessage()));
            });
        } catch (Exception e2) {
            // Exceptions thrown while building the intent or calling the client take the same
            // error path as asynchronous failures, and are logged as well.
            reportError(createTransitionError(e2.getLocalizedMessage()));
            CoreLogger.logInfo("TD_MGR_B", "onConnect", "Exception: " + e2.getLocalizedMessage());
        }
    }

    void disconnect() {
        CoreLogger.logError("TD_MGR_B", "onDisconnect", "");
        try {
            if (ActivityCompat.checkSelfPermission(this.appContext, "android.permission.ACTIVITY_RECOGNITION") != 0) {
                CoreLogger.logInfo("TD_MGR_B", "TransitionDataManagerBase::onDisconnect", "No ACTIVITY_RECOGNITION permission");
                reportError(new SensorError(220400, "Activity Permission denied"));
                return;
            }
            PendingIntent pendingIntent = createPendingIntent(this.appContext);
            // Removal is matched by PendingIntent, so this freshly created one must equal the
            // intent registered in connect().
            ActivityRecognition.getClient(this.appContext).removeActivityTransitionUpdates(pendingIntent);
            // Cancelling the PendingIntent afterwards means nothing can be delivered through it
            // any more.
            pendingIntent.cancel();
        } catch (Exception e) {
            // Unlike connect(), an exception here is only logged and never reaches reportError.
            CoreLogger.logInfo("TD_MGR_B", "onDisconnect", "Exception: " + e.getLocalizedMessage());
        }
    }

    private SensorError createTransitionError(String exceptionMessage) {
        SensorError sensorError;
        CoreLogger.logError("TD_MGR_B", "onTransitionUpdatesDisconnectedOrFailed - Activity Recognition Helper : Activity Recognition Disconnected or failed!!", "");
        // A non-null message gives error 10007 with the message attached under
        // LocalizedDescription; a null message gives 10007 with a generic text, and that error's
        // fields are only logged.
        if (exceptionMessage != null) {
            CoreLogger.logError("TD_MGR_B", "onTransitionUpdatesDisconnectedOrFailed", "ExceptionMessage : " + exceptionMessage);
            sensorError = new SensorError(10007, "Exception: Unable to connect to Google-Play-Services");
            sensorError.addAdditionalInfo("LocalizedDescription", exceptionMessage);
        } else {
            sensorError = new SensorError(10007, "Android google play services failed. Hence trip recording will not happen.");
            if (sensorError.getErrorCode() == 0 || sensorError.getAdditionalInfo().isEmpty()) {
                CoreLogger.logError("TD_MGR_B", "onTransitionUpdatesDisconnectedOrFailed - One of Error Code or Additional Info is empty ", "");
            } else {
                StringBuilder sb = new StringBuilder();
                for (Map.Entry<String, Object> next : sensorError.getAdditionalInfo().entrySet()) {
                    sb.append(next.getKey())
                            .append(" : ")
                            .append(next.getValue());
                }
                CoreLogger.logError("TD_MGR_B", "onTransitionUpdatesDisconnectedOrFailed - Error Code is : " + sensorError.getErrorCode() + " Additional Info : " + sb, "");
            }
        }
        return sensorError;
    }

    /**
     * Called on every connect() and disconnect(), so each call must produce an intent equal to the
     * previous one.
     */
    protected abstract PendingIntent createPendingIntent(Context context);

    protected abstract void reportError(SensorError sensorError);
}
