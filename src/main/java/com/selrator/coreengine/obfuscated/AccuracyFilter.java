/*
 * Flags GPS points whose speed is negative: isTripEligible logs such a point through
 * DiagnosticLogger and returns true, and returns false for any other point. getTripState always
 * returns -1 and isActive always returns false.
 */
package com.selrator.coreengine.obfuscated;

public class AccuracyFilter implements com.selrator.coreengine.obfuscated.TripStateProvider {

    private final DiagnosticLogger logger;

    public AccuracyFilter(DiagnosticLogger eventStore) {
        this.logger = eventStore;
    }

    @Override
    public boolean isTripEligible(GpsLocation location) {
        if (location.getSpeed() < 0.0f) {
            this.logger.logEvent(false, "GNS_F", "filterLocation", new String[]{"Filtered point: " + location.toString()});
            return true;
        }
        return false;
    }

    @Override
    public int getTripState() {
        return -1;
    }

    @Override
    public boolean isActive() {
        return false;
    }

}
