package com.selrator.coreengine.obfuscated;

import android.hardware.Sensor;
import android.hardware.SensorManager;

import androidx.annotation.NonNull;

/**
 * BarometerSensor is a sensor provider class for barometer sensor
 */
public class BarometerSensor extends AbstractSensorConnector {

    public BarometerSensor(@NonNull SensorManager sensorManager) {
        super(sensorManager);
    }

    /**
     * This must match the type that SensorProviderImpl.stopBarometerUpdates passes to disconnect.
     */
    @Override
    protected int getSensorType() {
        return Sensor.TYPE_PRESSURE;//Barometer Sensor
    }
}
