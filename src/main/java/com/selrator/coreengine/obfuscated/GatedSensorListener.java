/*
 * Forwards each trip-event location to the next dispatcher only while gate.isEnabled() is true and
 * a dispatcher exists; otherwise the location is dropped.
 */
package com.selrator.coreengine.obfuscated;

public class GatedSensorListener implements TripCallback {
    final private DiagnosticLogger gate;
    final private LocationDispatcher next;

    public GatedSensorListener(DiagnosticLogger gate, LocationDispatcher next) {
        this.next = next;
        this.gate = gate;
    }

    @Override
    public void onTripEvent(final GpsLocation location) {
        if (gate.isEnabled() && (next != null)) {
            next.dispatchLocation(location);
        }
    }
}
