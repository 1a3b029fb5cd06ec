/*
 * Drops GPS points that arrive less than 700 ms after the last accepted one, keeping that accepted
 * time in lastTimestamp. isTripEligible returns true for a dropped point and logs it. The
 * trip-state methods return fixed values.
 */
package com.selrator.coreengine.obfuscated;

import androidx.annotation.NonNull;

public class DuplicateLocationFilter implements TripStateProvider {
    private long lastTimestamp = 0;
    @NonNull private final DiagnosticLogger logger;

    public DuplicateLocationFilter(@NonNull DiagnosticLogger logger) {
        this.logger = logger;
    }

    @Override
    public boolean isTripEligible(final GpsLocation gps) {
        // lastTimestamp starts at 0, so the first point is accepted when its GPS time is at least
        // 700. For example, with last 10000 and next 10500 the gap is 500, and the point is
        // dropped.
        final long timeDiff = gps.getGpsTime() - lastTimestamp;
        // points closer than 700 ms to the last accepted one are treated as duplicates
        final boolean isDuplicate = timeDiff < 700L;
        if (isDuplicate) {
            logger.logEvent(false,
                    "GI_F",
                    "filterLocation",
                    new String[]{"Filtered point: " + gps.toString() + " - Duration: " + timeDiff});
        } else {
            // Only accepted points move the reference, so points every 500 ms are all compared
            // with the same time until 700 ms have passed.
            lastTimestamp = gps.getGpsTime();
        }

        return isDuplicate;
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
