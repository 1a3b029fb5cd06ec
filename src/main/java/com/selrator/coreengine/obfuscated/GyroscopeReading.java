/*
 * Gyroscope sample type; TransitionReading holds its three axes and both time stamps.
 */
package com.selrator.coreengine.obfuscated;

public class GyroscopeReading extends TransitionReading {
    public GyroscopeReading(Float xAxisValue, Float yAxisValue, Float zAxisValue, Long sensorTime, Long sysTimeStamp) {
        super(xAxisValue, yAxisValue, zAxisValue, sensorTime, sysTimeStamp);
    }
}
