/*
 * Mutable holder for one driving event that Gson serializes under the JSON keys given in its
 * annotations. TripUtils.toTripEvent fills it from a LocationEvent, and toString prints every
 * field, including the transient ones Gson leaves out.
 */
package com.selrator.coreengine.obfuscated;

import com.google.gson.annotations.SerializedName;

public class DrivingEventInfo {

    /**
     * Transient, so Gson omits it from the JSON even though it carries a key name; it is still
     * kept in memory, returned by the getter and printed by toString.
     */
    @SerializedName("tripId")
    protected transient String tripId = "";
    @SerializedName("eventGPSSignalStrength")
    protected int gpsStrength;
    @SerializedName("eventSensorDetectionMthd")
    protected int sensorType;
    /**
     * A float, while speedChange and milesDriven are doubles; toTripEvent parses it from a numeric
     * string and leaves it at 0 when that string is empty or invalid.
     */
    @SerializedName("eventSampleSpeed")
    protected float sampleSpeed;
    @SerializedName("eventSpeedChange")
    protected double speedChange;
    @SerializedName("eventMilesDriven")
    protected double milesDriven;
    /**
     * Start and end times are stored as preformatted strings, not epochs; toTripEvent writes them
     * with the pattern yyyy-MM-dd'T'HH:mm:ssZZZZZ, and the end stays "" when the source has no
     * stop time.
     */
    @SerializedName("eventStart_TS")
    protected String eventStartTime = "";
    @SerializedName("eventEnd_TS")
    protected String eventEndTime = "";
    /**
     * Locations are "lat,lon" text. Because they start as "" rather than null, Gson, which skips
     * null fields by default, still writes these keys.
     */
    @SerializedName("eventStartLocation")
    protected String eventStartLocation = "";
    @SerializedName("eventEndLocation")
    protected String eventEndLocation = "";
    /**
     * toTripEvent fills it with the source score divided by 1000.0, so a score of 2500 is stored
     * as 2.5.
     */
    @SerializedName("eventDuration")
    protected double eventDuration;
    @SerializedName("eventType")
    protected int eventType;
    /**
     * -1 marks an unset confidence; toTripEvent keeps -1 unless the source priority is positive,
     * and uses 0 instead for event type 3.
     */
    @SerializedName("eventConfidence")
    protected float eventConfidence = -1;

    /**
     * Transient like tripId: the sensor readings around the event stay out of the JSON but are
     * held in memory and printed by toString.
     */
    protected transient double sensorStartReading;
    protected transient double sensorEndReading;

    public void setEventEndLocation(String eventEndLocation) {
        this.eventEndLocation = eventEndLocation;
    }

    public void setGpsStrength(int gpsStrength) {
        this.gpsStrength = gpsStrength;
    }

    public void setSensorEndReading(double sensorEndReading) {
        this.sensorEndReading = sensorEndReading;
    }

    public void setSensorStartReading(double sensorStartReading) {
        this.sensorStartReading = sensorStartReading;
    }

    public void setSpeedChange(double speedChange) {
        this.speedChange = speedChange;
    }

    public String getEventStartTime() {
        return this.eventStartTime;
    }

    public int getEventType() {
        return this.eventType;
    }

    public int getGpsStrength() {
        return this.gpsStrength;
    }

    public double getMilesDriven() {
        return this.milesDriven;
    }

    public float getSampleSpeed() {
        return this.sampleSpeed;
    }

    public double getSensorEndReading() {
        return this.sensorEndReading;
    }

    public double getSensorStartReading() {
        return this.sensorStartReading;
    }

    public int getSensorType() {
        return this.sensorType;
    }

    public double getSpeedChange() {
        return speedChange;
    }

    public String getTripId() {
        return this.tripId;
    }

    /**
     * Prints the transient fields as well, so this text shows more than the serialized JSON does;
     * the label reads DEKEventInfo.
     */
    @Override
    public String toString() {
        return "DEKEventInfo{" +
                "sensorStartReading=" + this.sensorStartReading +
                ", sensorEndReading=" + this.sensorEndReading +
                ", tripID='" + this.tripId + '\'' +
                ", gpsStrength=" + this.gpsStrength +
                ", sensorType=" + this.sensorType +
                ", sampleSpeed=" + this.sampleSpeed +
                ", speedChange=" + this.speedChange +
                ", milesDriven=" + this.milesDriven +
                ", eventStartTime='" + this.eventStartTime + '\'' +
                ", eventEndTime='" + this.eventEndTime + '\'' +
                ", eventStartLocation='" + this.eventStartLocation + '\'' +
                ", eventEndLocation='" + this.eventEndLocation + '\'' +
                ", eventDuration=" + this.eventDuration +
                ", eventType=" + this.eventType +
                ", eventConfidence=" + this.eventConfidence +
                '}';
    }

    public void setEventDuration(double eventDuration) {
        this.eventDuration = eventDuration;
    }

    public void setSampleSpeed(float sampleSpeed) {
        this.sampleSpeed = sampleSpeed;
    }

    public void setEventStartLocation(String eventStartLocation) {
        this.eventStartLocation = eventStartLocation;
    }

    public void setEventStartTime(String eventStartTime) {
        this.eventStartTime = eventStartTime;
    }

    public String getEventStartLocation() {
        return eventStartLocation;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public void setMilesDriven(double milesDriven) {
        this.milesDriven = milesDriven;
    }

    public String getEventEndLocation() {
        return this.eventEndLocation;
    }

    public String getEventEndTime() {
        return eventEndTime;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public float getEventConfidence() {
        return eventConfidence;
    }

    public void setEventEndTime(String eventEndTime) {
        this.eventEndTime = eventEndTime;
    }

    public void setSensorType(int sensorType) {
        this.sensorType = sensorType;
    }

    public void setEventConfidence(float eventConfidence) {
        this.eventConfidence = eventConfidence;
    }

    public double getEventDuration() {
        return eventDuration;
    }
}
