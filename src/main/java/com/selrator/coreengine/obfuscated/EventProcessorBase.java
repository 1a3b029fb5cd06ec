package com.selrator.coreengine.obfuscated;

import java.util.ArrayList;
import java.util.List;

public abstract class EventProcessorBase {
    private GpsLocation startLocation;
    protected final DiagnosticLogger eventStore;
    private final List events = new ArrayList();
    private boolean expired = false;
    protected final String name;

    public abstract void reset();

    public long getTimeoutMillis() {
        return 60000;
    }

    /**
     * Before expiry this returns true without calling evaluate. Once expired, the result is
     * whatever evaluate returns.
     */
    public boolean shouldFinish(GpsLocation gpsLocation) {
        return !isExpired(gpsLocation) || evaluate(gpsLocation);
    }

    protected abstract boolean evaluate(GpsLocation gpsLocation);

    public boolean isReady() {
        return true;
    }

    public EventProcessorBase(DiagnosticLogger eventStore, String name) {
        this.name = name;
        this.eventStore = eventStore;
    }

    /**
     * Expiry latches: after expired is set, every later call returns true, even for null or earlier
     * locations. Only a gap strictly greater than getTimeoutMillis sets it; start 1000, current
     * 61001 gives 60001 > 60000. A null start or current location never expires.
     */
    protected boolean isExpired(GpsLocation gpsLocation) {
        if (this.expired) {
            return true;
        }
        GpsLocation gpsLocation2 = this.startLocation;
        if (!(gpsLocation2 == null || gpsLocation == null || gpsLocation.getGpsTime() - this.startLocation.getGpsTime() <= getTimeoutMillis())) {
            this.expired = true;
        }
        return this.expired;
    }

    /**
     * Returns the live list rather than a copy, so clearEvents empties what callers hold.
     */
    public List getEvents() {
        return this.events;
    }

    public void setStartLocation(GpsLocation gpsLocation) {
        this.startLocation = gpsLocation;
    }

    public void addEvent(LocationEvent eventData) {
        this.events.add(eventData);
    }

    public void clearEvents() {
        this.events.clear();
    }

    protected void saveEvent(LocationEvent eventData, boolean drivingEvent) {
        this.eventStore.saveEvent(eventData, drivingEvent);
    }
}
