/*
 * Abstract base for location-style readings that adds no state or behaviour of its own, passing
 * three axis values and sensor and system timestamps straight to SensorReading.
 */
package com.selrator.coreengine.obfuscated;

public abstract class AbstractLocationRecord extends SensorReading {
    public AbstractLocationRecord(final float xAxis,
                                  final float yAxis,
                                  final float zAxis,
                                  final long sensorTimeStamp,
                                  final long systemTimeStamp) {
        super(xAxis, yAxis, zAxis, sensorTimeStamp, systemTimeStamp);
    }

}
