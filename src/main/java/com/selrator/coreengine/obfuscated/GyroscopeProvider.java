/*
 * Specializes AbstractSensorConnector for the gyroscope by reporting Sensor.TYPE_GYROSCOPE as its
 * sensor type.
 */
package com.selrator.coreengine.obfuscated;

import android.hardware.Sensor;
import android.hardware.SensorManager;

public class GyroscopeProvider extends AbstractSensorConnector {
    public GyroscopeProvider(SensorManager sensorManager) {
        super(sensorManager);
    }

    @Override
    protected int getSensorType() {
        return Sensor.TYPE_GYROSCOPE;
    }
}
