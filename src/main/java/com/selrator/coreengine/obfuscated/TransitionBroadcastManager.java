package com.selrator.coreengine.obfuscated;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.os.Build;

import androidx.annotation.NonNull;

import com.selrator.sensor.beans.SensorError;
import com.google.android.gms.location.ActivityTransitionRequest;

/**
 * An extension class that signifies a broadcast will be posted when the pendingIntent is invoked. These events will however need
 * to be handled through an Android BroadcastReceiver. A suitable error mechanism is provided but
 * there is no mechanism for receiving updates.
 */

public class TransitionBroadcastManager extends ActivityTransitionManagerBase{
    private static final String TAG = "TB_MGR";
    private final SensorErrorReceiver callback;

    public TransitionBroadcastManager(Context context, ActivityTransitionRequest request, SensorErrorReceiver receiver) {
        super(context, request);
        callback = receiver;
    }

    @Override
    protected PendingIntent createPendingIntent(Context appContext) {
        PendingIntent pendingIntent;
        // A null receiver is rejected here, so the receiver cannot be absent when the
        // PendingIntent is created.
        if (callback == null) {
            CoreLogger.logError(TAG,"retrievePendingIntent","throw IllegalArgumentException");
            throw new IllegalArgumentException("SensorBroadcastReceiver instance is NULL");
            }else{
            try {
                // From API 31 a mutability flag is mandatory. FLAG_MUTABLE lets the system add the
                // transition result extras to the intent.
                int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                        ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE
                        : PendingIntent.FLAG_UPDATE_CURRENT;
                // The intent is explicit, addressed to the receiver's class. That class has to be
                // a manifest-declared receiver for the system to deliver it.
                pendingIntent = PendingIntent.getBroadcast(appContext,4444,
                        new Intent(appContext,callback.getClass()), flag);
            }catch (Exception e){
                CoreLogger.logInfo(TAG,"retrievePendingIntent", "Exception: "+e.getLocalizedMessage());
                // Any creation failure surfaces as IllegalArgumentException carrying only the
                // original message.
                throw new IllegalArgumentException(e.getLocalizedMessage());
            }
        }
        return pendingIntent;
    }

    /**
     * Connects to the sensors controlled by this manager.
     */
    public void connect2() {
        CoreLogger.logError(TAG,"connect","");
        super.connect();
    }

    /**
     * Disconnects from the sensors controlled by this manager.
     */
    public void disconnect2() {
        CoreLogger.logError(TAG,"disconnect","");
        super.disconnect();
    }

    @Override
    protected void reportError(@NonNull SensorError error) {
        if(callback!= null){
            callback.onSensorError(error);
        }else{
            // Without a callback, errors are only logged.
            CoreLogger.logError(TAG,"onError - "+error.getErrorCode(),"SensorBroadcastReceiver instance is null");
        }
    }
}
