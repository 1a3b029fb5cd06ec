/*
 * Location filter that flags fixes with out-of-range accuracy and logs each flagged point with its
 * coordinates.
 */
package com.selrator.coreengine.obfuscated;

public class DefaultEventFilter implements LocationFilter {
    public boolean accept(GpsFix locationUpdate) {
        boolean rejected = false;
        // A true result means rejection: accuracy of 163 or more, or of 0 or less, is rejected. So
        // 0.0 and 163.0 are rejected, while 162.9 passes.
        if (locationUpdate.getCurrentLocation().getAccuracy() >= 163.0f || locationUpdate.getCurrentLocation().getAccuracy() <= 0.0f) {
            rejected = true;
        }
        if (rejected) {
            CoreLogger.logError("ACC_FLTR", "filterLocation", "Location Filtered. LatLon : " + locationUpdate.getCurrentLocation().getLatitude() + "," + locationUpdate.getCurrentLocation().getLongitude() + " Accuracy : " + locationUpdate.getCurrentLocation().getAccuracy());
        }
        return rejected;
    }
}
