package com.selrator.coreengine.obfuscated;

/**
 * Used to identify the trip status and whether evaluation is due.
 */
public interface TripStatus {
    /**
     * Used to identify the active trip.
     * @return returns true if trip is active.
     */
    boolean isTripActive();

    /**
     * Used to identify if the realtime evaluation is due.
     * @return returns true if realtime evaluation is due.
     */
    boolean isEvaluationDue();
}
