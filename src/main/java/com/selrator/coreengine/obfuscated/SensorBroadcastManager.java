/*
 * Connects activity updates from ActivityRecognitionManagerBase to a SensorErrorReceiver: it
 * supplies the PendingIntent broadcast target, starts and stops updates through connect and
 * disconnect, and forwards sensor errors to the receiver.
 */
package com.selrator.coreengine.obfuscated;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import com.selrator.sensor.beans.SensorError;

public class SensorBroadcastManager extends ActivityRecognitionManagerBase {

    private SensorErrorReceiver sensorErrorReceiver;

    public SensorBroadcastManager(Context context, long intervalInMillis,
                                  SensorErrorReceiver sensorErrorReceiver) {
        super(context, intervalInMillis);
        this.sensorErrorReceiver = sensorErrorReceiver;
    }

    @Override
    protected PendingIntent createActivityPendingIntent(Context context) {
        // A null receiver fails fast here, because the Intent below needs its class.
        if (sensorErrorReceiver == null) {
            CoreLogger.logError("AB_MGR",
                    "retrievePendingIntent",
                    "throw IllegalArgumentException");
            throw new IllegalArgumentException("SensorBroadcastReceiver instance is NULL");
        }
        try {
            int flags = PendingIntent.FLAG_UPDATE_CURRENT;
            // From Android 12 (API S) a PendingIntent must declare its mutability explicitly;
            // FLAG_MUTABLE lets the system fill in the update data.
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.S) {
                flags = PendingIntent.FLAG_MUTABLE | PendingIntent.FLAG_UPDATE_CURRENT;
            }
            // The fixed request code 9999 with FLAG_UPDATE_CURRENT makes repeated calls update one
            // PendingIntent, which targets the receiver's runtime class.
            return PendingIntent.getBroadcast(context, 
                    9999, new Intent(context, sensorErrorReceiver.getClass()), flags);
        } catch (Exception exBroadcastService) {
            CoreLogger.logInfo("AB_MGR",
                    "retrievePendingIntent",
                    "Exception: " + exBroadcastService.getLocalizedMessage());
            // Failures are rethrown as IllegalArgumentException, like the null case, keeping only
            // the message.
            throw new IllegalArgumentException(exBroadcastService.getLocalizedMessage());
        }
    }

    public void connect() {
        CoreLogger.logError("AB_MGR", "connect", "");
        super.startActivityUpdates();
    }

    public void disconnect() {
        CoreLogger.logError("AB_MGR", "disconnect", "");
        super.stopActivityUpdates();
    }

    @Override
    protected void reportSensorError(SensorError error) {
        // With no receiver, the error is logged rather than thrown.
        if (sensorErrorReceiver != null) {
            sensorErrorReceiver.onSensorError(error);
        } else {
            CoreLogger.logError("AB_MGR",
                    "onError - " + error.getErrorCode(),
                    "SensorBroadcastReceiver instance is null");
        }
    }
}
