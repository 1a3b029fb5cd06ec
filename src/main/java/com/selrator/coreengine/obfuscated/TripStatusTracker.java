/*
 * Trip state provider that always reports state -1 and inactive, and flags location points whose
 * accuracy is out of range.
 */
package com.selrator.coreengine.obfuscated;

public class TripStatusTracker implements TripStateProvider {
    private final DiagnosticLogger eventStore;

    public int getTripState() {
        return -1;
    }

    public boolean isActive() {
        return false;
    }

    public TripStatusTracker(DiagnosticLogger eventStore) {
        this.eventStore = eventStore;
    }


    public boolean isTripEligible(GpsLocation gpsLocation) {
        boolean rejected = false;
        // A true result means rejection: accuracy of 163 or more, or of 0 or less, is rejected and
        // logged through the event store.
        if (gpsLocation.getAccuracy() >= 163.0f || gpsLocation.getAccuracy() <= 0.0f) {
            rejected = true;
        }
        if (rejected) {
            this.eventStore.logEvent(false, "A_F", "filterLocation", new String[]{"Filtered point: " + gpsLocation.toString()});
        }
        return rejected;
    }
}
