/*
 * Binds AbstractSensorConnector to sensor type 9 on the given SensorManager and inherits all other
 * behavior.
 */
package com.selrator.coreengine.obfuscated;

import android.hardware.SensorManager;

public class GravitySensorProvider extends AbstractSensorConnector {
    @Override
    protected int getSensorType() {
        return 9;
    }

    public GravitySensorProvider(SensorManager sensorManager) {
        super(sensorManager);
    }
}
