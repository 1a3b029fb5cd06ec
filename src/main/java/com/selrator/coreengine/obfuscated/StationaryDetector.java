/*
 * A location filter that accepts a fix only when its reported speed is exactly zero, and accepts
 * nothing while debug is enabled.
 */
package com.selrator.coreengine.obfuscated;

public class StationaryDetector implements LocationFilter {

    @Override
    public boolean accept(GpsFix locationUpdate) {
        if (GlobalConstants.debugEnabled) {
            return false;
        }
        return locationUpdate.getCurrentLocation().getSpeed() == 0.0f;
    }
}
