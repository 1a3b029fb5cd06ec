package com.selrator.coreengine.obfuscated;

import android.content.BroadcastReceiver;

import com.selrator.sensor.beans.SensorError;

/**
 * Subclasses must implement both onReceive and onSensorError2.
 */
public abstract class SensorErrorReceiver extends BroadcastReceiver {
    public abstract void onSensorError2(SensorError error);
}
