/*
 * A MotionReading subtype for gravity samples that adds no fields or behavior.
 */
package com.selrator.coreengine.obfuscated;

public class GravityReading extends MotionReading {
    public GravityReading(float x, float y, float z, long sensorTime, long timestamp) {
        super(x, y, z, sensorTime, timestamp);
    }
}
