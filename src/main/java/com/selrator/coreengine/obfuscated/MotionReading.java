/*
 * Abstract base for motion sensor readings that passes axis values, a sequence number and a system
 * timestamp to SensorReading.
 */
package com.selrator.coreengine.obfuscated;

public abstract class MotionReading extends SensorReading {
    public MotionReading(float x, float y, float z, long sequenceNumber, long systemTimestamp) {
        super(x, y, z, sequenceNumber, systemTimestamp);
    }
}
