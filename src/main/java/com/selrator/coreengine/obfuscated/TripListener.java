package com.selrator.coreengine.obfuscated;

/**
 * Callback for trip result and updates.
 * <p>
 * Callbacks for location, trip result, status and errors will be received by this listener.
 */
public interface TripListener {
    void onTrip(GpsLocation trackPoint);

    void onResult(DrivingEventInfo tripInfo, boolean isOnGoing);

    void onError(EngineTripSummary tripInput);

    /**
     * Carries isOnGoing like onResult; onError has no such flag.
     */
    void onFailure(EngineTripSummary tripInput, boolean isOnGoing);

    void onStatus(int code);
}
