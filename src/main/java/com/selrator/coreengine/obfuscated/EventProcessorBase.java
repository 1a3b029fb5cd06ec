package com.selrator.coreengine.obfuscated;

import java.util.ArrayList;
import java.util.List;

public abstract class EventProcessorBase {
    private GpsLocation EventProcessor2_startLocation;
    protected final DiagnosticLogger EventProcessor2_eventStore2;
    private final List date = new ArrayList();
    private boolean date2 = false;
    protected final String EventProcessor2_name;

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

    public EventProcessorBase(DiagnosticLogger EventProcessor2_eventStore2, String name) {
        this.EventProcessor2_name = name;
        this.EventProcessor2_eventStore2 = EventProcessor2_eventStore2;
    }

    /**
     * Expiry latches: after date2 is set, every later call returns true, even for null or earlier
     * locations. Only a gap strictly greater than getTimeoutMillis sets it; start 1000, current
     * 61001 gives 60001 > 60000. A null start or current location never expires.
     */
    protected boolean isExpired(GpsLocation gpsLocation) {
        if (this.date2) {
            return true;
        }
        GpsLocation gpsLocation2 = this.EventProcessor2_startLocation;
        if (!(gpsLocation2 == null || gpsLocation == null || gpsLocation.getGpsTime() - this.EventProcessor2_startLocation.getGpsTime() <= getTimeoutMillis())) {
            this.date2 = true;
        }
        return this.date2;
    }

    /**
     * Returns the live list rather than a copy, so clearEvents empties what callers hold.
     */
    public List getEvents() {
        return this.date;
    }

    public void setStartLocation(GpsLocation gpsLocation) {
        this.EventProcessor2_startLocation = gpsLocation;
    }

    public void addEvent(LocationEvent eventData) {
        this.date.add(eventData);
    }

    public void clearEvents() {
        this.date.clear();
    }

    protected void saveEvent(LocationEvent eventData, boolean z) {
        this.EventProcessor2_eventStore2.saveEvent(eventData, z);
    }
}
