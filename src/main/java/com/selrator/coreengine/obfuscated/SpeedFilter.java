/*
 * accept returns true, and logs the speed, only when the fix's current location reports a negative
 * speed; zero or positive speeds return false.
 */
package com.selrator.coreengine.obfuscated;

public class SpeedFilter implements LocationFilter {
    @Override
    public boolean accept(GpsFix locationUpdate) {
        boolean filtered = locationUpdate.getCurrentLocation().getSpeed() < 0.0f;
        if (filtered) {
            CoreLogger.logError("NGS_FLTR", "filterLocation", "Filtered : Gps Speed :" + locationUpdate.getCurrentLocation().getSpeed());
        }
        return filtered;
    }
}
