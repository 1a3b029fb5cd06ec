/*
 * Tracks the highest average adjusted speed over a full four-fix window. A fix enters the window
 * only when it is valid and the filter does not report it trip-eligible.
 */
package com.selrator.coreengine.obfuscated;

import java.util.Iterator;

public class SpeedAverager {
    private final PointWindow window;
    private final int WINDOW_SIZE = 4;
    private final StationaryMotionFilter filter;
    /**
     * Stays -1 until the first full window; after that it only rises.
     */
    private float peakAverage = -1.0f;

    public SpeedAverager(DiagnosticLogger eventStore) {
        window = new PointWindow(WINDOW_SIZE);
        filter = new StationaryMotionFilter(eventStore);
    }

    public float addSample(GpsLocation fix) {
        // Take the average of speed input over the window. Return the current window-averaged peak.
        if (!filter.isTripEligible(fix) && fix.isValid()) {
            window.add(fix);
            if (window.isFull()) {
                final Iterator<GpsLocation> iterator = window.iterator();
                float sum = 0;
                while (iterator.hasNext()) {
                    sum += iterator.next().getAdjustedSpeed();
                }
                // Example: adjusted speeds 2, 4, 6 and 8 average 5, which becomes the peak only if
                // it exceeds the previous peak.
                final float avg = sum / window.size();
                if (avg > peakAverage) {
                    peakAverage = avg;
                }
            }
        }
        return peakAverage;
    }
}
