/*
 * Connects to the accelerometer by reporting sensor type 1, Android's accelerometer constant, to
 * the shared connector base class.
 */
package com.selrator.coreengine.obfuscated;

import android.hardware.SensorManager;

public class AccelerometerUpdater extends AbstractSensorConnector {
    protected int getSensorType() {
        return 1;
    }

    public AccelerometerUpdater(SensorManager sensorManager) {
        super(sensorManager);
    }
}
