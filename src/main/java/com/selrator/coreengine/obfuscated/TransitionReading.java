/*
 * Abstract base for transition readings that forwards three axis values, a sequence number and a
 * timestamp to SensorReading.
 */
package com.selrator.coreengine.obfuscated;

public abstract class TransitionReading extends SensorReading {
    public TransitionReading(float x, float y, float z, long sequenceNumber, long systemTimestamp) {
        super(x, y, z, sequenceNumber, systemTimestamp);
    }
}
