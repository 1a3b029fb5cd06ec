/*
 * Reports a trip's state, whether it is active, and whether a given location qualifies for a trip.
 */
package com.selrator.coreengine.obfuscated;

public interface TripStateProvider {
    int getTripState();

    boolean isActive();

    boolean isTripEligible(GpsLocation location);
}
