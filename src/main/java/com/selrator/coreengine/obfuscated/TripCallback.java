/*
 * Single-method callback that is handed a GpsLocation point for a trip event.
 */
package com.selrator.coreengine.obfuscated;

public interface TripCallback {
    void onTripEvent(GpsLocation point);
}
