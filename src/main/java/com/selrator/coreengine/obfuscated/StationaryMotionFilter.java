/*
 * Trip state provider that accepts only track points reporting exactly zero speed, always reports
 * trip state -1 and always reports itself inactive.
 */
package com.selrator.coreengine.obfuscated;

public class StationaryMotionFilter implements TripStateProvider {
    private final DiagnosticLogger source;

    public StationaryMotionFilter(DiagnosticLogger source) {
        this.source = source;
    }

    @Override
    public boolean isTripEligible(GpsLocation trackPoint) {
        // only samples reporting zero speed match
        return trackPoint.getSpeed() == 0;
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
