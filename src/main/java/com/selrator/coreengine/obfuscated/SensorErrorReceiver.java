package com.selrator.coreengine.obfuscated;

import android.content.BroadcastReceiver;

import com.selrator.sensor.beans.SensorError;

/**
 * Subclasses must implement both onReceive and onSensorError.
 */
public abstract class SensorErrorReceiver extends BroadcastReceiver {
    public abstract void onSensorError(SensorError error);
}
