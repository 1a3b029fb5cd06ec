/*
 * Routes activity transition results to an ISensorListener through a broadcast receiver it owns.
 * createPendingIntent targets a package-scoped action, and connect3 connects first and then
 * registers the receiver for that same action. Broadcasts reaching onReceive are checked for a
 * transition result and handed to the listener. disconnect3 disconnects and then unregisters the
 * receiver. Errors go to the listener through reportError, or are only logged when the listener is
 * null.
 */
package com.selrator.coreengine.obfuscated;

import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.os.Build;

import androidx.annotation.NonNull;
import androidx.annotation.RequiresApi;

import com.selrator.sensor.beans.SensorError;
import com.selrator.sensor.listener.ISensorListener;
import com.google.android.gms.location.ActivityTransitionRequest;
import com.google.android.gms.location.ActivityTransitionResult;

/**
 * An extension class that signifies the events will be posted when the pendingIntent is invoked. Unlike
 * {@link TransitionBroadcastManager} a convenience mechanism for receiving updates will be provided through a
 * private {@link SensorErrorReceiver}.
 */

public class TransitionCallbackManager extends ActivityTransitionManagerBase {
    private static final String TAG = "TC_MGR";
    /**
     * The same string is used for the pending intent and the receiver's filter, so the two must
     * stay equal for results to arrive.
     */
    private static final String ACTIVITY_ACTION = TimeUtils.getEnginePackageName() +".motionActivitySensor.ACTIVITY_TRANSITION_DETECTED";
    private final ISensorListener listener;

    private final SensorErrorReceiver receiver = new SensorErrorReceiver() {
        @RequiresApi(api = Build.VERSION_CODES.O)
        @Override
        public void onSensorError(SensorError error) {
            CoreLogger.logError(TAG,"onError", String.valueOf(error.getErrorCode()));
            // Unlike reportError, this path calls the listener without a null check.
            listener.onSensorError(error);
        }

        @Override
        public void onReceive(Context context, Intent intent) {
            // Intents on this action that carry no transition result are ignored.
            if(ActivityTransitionResult.hasResult(intent)){
                final ActivityTransitionResult result = ActivityTransitionResult.extractResult(intent);
                listener.onSensorUpdate(result);
            }
        }
    };

    public TransitionCallbackManager(Context context, ActivityTransitionRequest request, ISensorListener listenerCallback) {
        super(context, request);
        listener = listenerCallback;
    }

    @Override
    protected PendingIntent createPendingIntent(Context appContext) {
        PendingIntent pendingIntent;
        try {
            Intent intent = new Intent(ACTIVITY_ACTION);
            // Setting the package limits delivery of the broadcast to this app.
            intent.setPackage(appContext.getPackageName());
            // From Android 12 a mutability flag is required, and FLAG_MUTABLE lets the system fill
            // in the result extras.
            int flag = Build.VERSION.SDK_INT >= Build.VERSION_CODES.S
                    ? PendingIntent.FLAG_UPDATE_CURRENT | PendingIntent.FLAG_MUTABLE
                    : PendingIntent.FLAG_UPDATE_CURRENT;
            // Request code 4444 with FLAG_UPDATE_CURRENT makes later calls with a matching intent
            // update the existing pending intent instead of creating a new one.
            pendingIntent = PendingIntent.getBroadcast(appContext, 4444, intent, flag);
        } catch (Exception e) {
            CoreLogger.logInfo(TAG, "retrievePendingIntent", "Exception: " + e.getLocalizedMessage());
            // Any failure is rethrown as IllegalArgumentException carrying only the message.
            throw new IllegalArgumentException(e.getLocalizedMessage());
        }
        return pendingIntent;
    }

    /**
     * Connects to the sensors controlled by this manager.
     */
    public void connect3() {
        CoreLogger.logError(TAG,"connect","");
        super.connect();
        // Registered only after super.connect(), on the same action the pending intent uses.
        TimeUtils.registerReceiverCompat(appContext, receiver, new IntentFilter(ACTIVITY_ACTION),true);
    }

    /**
     * Disconnects from the sensors controlled by this manager.
     */
    public void disconnect3() {
        CoreLogger.logError(TAG,"disconnect","");
        super.disconnect();
        // Unregistering a receiver that is not registered throws, for example when disconnect3
        // runs without connect3 or runs twice; here that exception is only logged.
        try {
            appContext.unregisterReceiver(receiver);
        } catch (Exception e) {
            CoreLogger.logInfo(TAG, "disconnect : Exception -", e.getLocalizedMessage());
        }
    }

    @Override
    protected void reportError(@NonNull SensorError error) {
        if(listener != null){
           listener.onSensorError(error);
        }else{
            CoreLogger.logError(TAG, "onError - " + error.getErrorCode(), "SensorListener is null.");
        }
    }
}
