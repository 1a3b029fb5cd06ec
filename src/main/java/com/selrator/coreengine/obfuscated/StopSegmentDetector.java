/*
 * Marks runs of slow GPS points as stationary with flag 8. The marks are removed when the run
 * turns out to cover more than 30 meters before speed picks up.
 */
package com.selrator.coreengine.obfuscated;

import java.util.ArrayList;
import java.util.List;

public class StopSegmentDetector extends EventProcessorBase {
    /**
     * Points flagged in the current slow run; emptied whenever a fast point arrives.
     */
    private final List pendingPoints = new ArrayList();
    /**
     * The first slow point of a run is not flagged; it is the origin for the distance check.
     */
    private GpsLocation anchorPoint;

    public StopSegmentDetector(DiagnosticLogger eventStore, String tripId) {
        super(eventStore, tripId);

        eventStore.logEvent(false, "WE_P", "constructor",
                new String[]{tripId});
    }

    @Override
    public long getTimeoutMillis() {
        return 0;
    }

    @Override
    public void reset() {
    }

    @Override
    public boolean isReady() {
        return false;
    }

    @Override
    protected boolean evaluate(GpsLocation location) {
        // Flag slow points after the first one as a stationary segment;
        // clear the flag again if the segment covered more than 30 meters.
        if (location.getAdjustedSpeed() <= 2.75f) {
            if (anchorPoint == null) {
                anchorPoint = location;
            } else {
                location.addFlags(8);
                pendingPoints.add(location);
            }
        } else {
            if (anchorPoint != null) {
                // Example: an anchor, three flagged slow points, then a fast point 45 m from the
                // anchor clears all three flags. At 20 m the flags stay.
                float deltaMeters = TripUtils.distanceMeters(anchorPoint.getLatitude2(), anchorPoint.getLongitude2(),
                        location.getLatitude2(), location.getLongitude2());
                if (deltaMeters > 30.0f) {
                    for (Object pendingPoint : pendingPoints) {
                        GpsLocation pendingLocation = (GpsLocation) pendingPoint;
                        pendingLocation.removeFlag(8);
                    }
                }
            }
            pendingPoints.clear();
            anchorPoint = null;
            // True only for a fast point, which ends any current run.
            return true;
        }
        return false;
    }
}
