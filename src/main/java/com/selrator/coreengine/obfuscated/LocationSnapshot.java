/*
 * Concrete record of one three-axis sensor reading with its sensor and system timestamps, all held
 * by the base class.
 */
package com.selrator.coreengine.obfuscated;

public class LocationSnapshot extends AbstractLocationRecord {
    public LocationSnapshot(float xAxis, float yAxis, float zAxis, long sensorTimeStamp, long systemTimeStamp) {
        super(xAxis, yAxis, zAxis, sensorTimeStamp, systemTimeStamp);
    }

}
