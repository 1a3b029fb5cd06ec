/*
 * Receives activity recognition results through a broadcast sent only to this app. The base class
 * requests updates sent to the PendingIntent built here, and sensorCallback, registered in
 * startSensor, unpacks each ActivityRecognitionResult and forwards it to the ISensorListener.
 * Errors from the receiver and from the base class go to the same listener. stopSensor undoes both
 * steps of startSensor.
 */
package com.selrator.coreengine.obfuscated;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import com.selrator.sensor.beans.SensorError;
import com.selrator.sensor.listener.ISensorListener;
import com.google.android.gms.location.ActivityRecognitionResult;

public class ActivityRecognitionSensor extends ActivityRecognitionManagerBase {
    private static final String ACTIVITY_DETECTED_ACTION =
            TimeUtils.getEnginePackageName() + ".motionActivitySensor.ACTIVITY_DETECTED";
    final private SensorErrorReceiver sensorCallback = new SensorErrorReceiver() {

        @Override
        public void onReceive(final Context context, final Intent intent) {
            // Broadcasts without a recognition result are ignored.
            if (ActivityRecognitionResult.hasResult(intent)) {
                listener.onSensorUpdate(ActivityRecognitionResult.extractResult(intent));
            }
        }

        @Override
        public void onSensorError(SensorError error) {
            CoreLogger.logError("AC_MGR","onError", String.valueOf(error.getErrorCode()));
            listener.onSensorError(error);
        }
    };
    private final ISensorListener listener;

    public ActivityRecognitionSensor(Context context, long throttleMS, ISensorListener listener) {
        super(context, throttleMS);
        this.listener = listener;
    }

    @Override
    protected PendingIntent createActivityPendingIntent(Context context) {
        try {
            Intent intent = new Intent(ACTIVITY_DETECTED_ACTION);
            // setPackage limits delivery to this app.
            intent.setPackage(context.getPackageName());
            // From API 31 a PendingIntent must declare its mutability. It is mutable so the
            // recognition service can add the result extras.
            int flags = Build.VERSION.SDK_INT >= 31
                    ? (PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT)
                    : PendingIntent.FLAG_UPDATE_CURRENT;
            // A fixed request code with FLAG_UPDATE_CURRENT makes each call return the same
            // PendingIntent with its extras updated.
            return PendingIntent.getBroadcast(context, 9999, intent, flags);
        } catch (Exception e) {
            CoreLogger.logInfo("AC_MGR", "retrievePendingIntent", "Exception: " + e.getLocalizedMessage());
            // The failure is rethrown with only its message.
            throw new IllegalArgumentException(e.getLocalizedMessage());
        }
    }

    public void startSensor() {
        CoreLogger.logError("AC_MGR", "connect", "");

        super.startActivityUpdates();
        TimeUtils.registerReceiverCompat(context, sensorCallback, new IntentFilter(ACTIVITY_DETECTED_ACTION), true);
    }

    public void stopSensor() {
        CoreLogger.logError("AC_MGR", "disconnect", "");
        super.stopActivityUpdates();
        // unregisterReceiver throws when the receiver is not registered, for example when
        // stopSensor runs twice; that is logged and ignored.
        try {
            context.unregisterReceiver(sensorCallback);
        } catch (Exception e) {
            CoreLogger.logInfo("AC_MGR", "disconnect : Exception", e.getLocalizedMessage());
        }
    }

    @Override
    protected void reportSensorError(SensorError sensorError) {
        if(listener != null){
            listener.onSensorError(sensorError);
        }else{
            CoreLogger.logError("AC_MGR", "onError - "+sensorError.getErrorCode(), "SensorListener is null.");
        }
    }

}
