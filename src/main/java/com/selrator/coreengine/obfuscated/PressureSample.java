/*
 * A barometer reading stored as a SensorSample: sensor time, pressure, receive time.
 */
package com.selrator.coreengine.obfuscated;

public class PressureSample extends SensorSample {

    public PressureSample(long sensorTime, float pressure, long receivedTime) {
        super(sensorTime, pressure, receivedTime);
    }
}
