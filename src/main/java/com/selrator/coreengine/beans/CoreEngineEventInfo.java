package com.selrator.coreengine.beans;

import com.selrator.coreengine.obfuscated.CoreLogger;
import com.selrator.coreengine.obfuscated.GsonUtils;
import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * This class represents different sensor events detected by the driving engine like
 * hard brake, rapid acceleration, corner turn detections. These events are displayed
 * in the summary object. Getter and setter methods are used to update the event details.
 */
public class CoreEngineEventInfo implements Cloneable {

    /**
     * Duration of the event.
     */
    @SerializedName("eventDuration")
    private double eventDuration;

    /**
     * Start time of the event.
     */
    @Deprecated
    @SerializedName("eventStart_TS")
    private String eventStartTime = "";

    /**
     * Kept beside the deprecated eventStartTime string. Nothing here keeps the two in step, so
     * each has to be set on its own.
     */
    @GsonUtils.DateTimeHint
    private Date startDateTime;

    /**
     * Kept beside the deprecated eventEndTime string. Nothing here keeps the two in step, so each
     * has to be set on its own.
     */
    @GsonUtils.DateTimeHint
    private Date endDateTime;

    /**
     * End time of the event.
     */
    @Deprecated
    @SerializedName("eventEnd_TS")
    private String eventEndTime = "";

    /**
     * Sample speed.
     */
    @SerializedName("eventSampleSpeed")
    private float sampleSpeed;

    /**
     * Start location of the event.
     */
    @SerializedName("eventStartLocation")
    private String eventStartLocation = "";

    /**
     * End location of the event.
     */
    @SerializedName("eventEndLocation")
    private String eventEndLocation = "";

    /**
     * Trip ID.
     */
    private transient String tripID = "";

    /**
     * Event type.
     */
    @SerializedName("eventType")
    private int eventType;

    /**
     * Detection method.
     */
    @SerializedName("eventSensorDetectionMthd")
    private int sensorType;

    /**
     * Start value of the sensor.
     */
    private transient double sensorStartReading;

    /**
     * End value of the sensor.
     */
    private transient double sensorEndReading;

    /**
     * Speed change.
     */
    @SerializedName("eventSpeedChange")
    private double speedChange;

    /**
     * Miles driven during event.
     */
    @SerializedName("eventMilesDriven")
    private double milesDriven;

    /**
     * Strength of the GPS signal.
     */
    @SerializedName("eventGPSSignalStrength")
    private int gpsStrength;

    /**
     * Confidence score of the event.
     */
    @SerializedName("eventConfidence")
    private float eventConfidence = -1;

    /**
     * Event id.
     */
    @SerializedName("eventId")
    private String eventId = "";

    /**
     * gets event confidence score
     *
     * @return returns confidence score of the event
     */
    public float getEventConfidence() {
        // Returns -1, the field's initial value, when no confidence has been set.
        return eventConfidence;
    }

    /**
     * This method is used to get the duration of the event.
     *
     * @return returns the event duration
     */
    public double getEventDuration() {
        return eventDuration;
    }

    /**
     * gets event end location
     *
     * @return returns end location of the event
     */
    public String getEventEndLocation() {
        return eventEndLocation;
    }

    /**
     * gets event end time
     *
     * @return returns end time of the event
     */
    @Deprecated
    public String getEventEndTime() {
        return eventEndTime;
    }

    /**
     * gets event id
     *
     * @return returns event id.
     */
    public String getEventId() {
        return eventId;
    }

    /**
     * gets event start location
     *
     * @return returns start location of the event
     */
    public String getEventStartLocation() {
        return eventStartLocation;
    }

    /***
     * Get StartLocation Points
     * @return returns start location geo points
     */
    public Double getEventStartLocationLatitude() {
        // Expects "latitude,longitude", for example "41.88,-87.63" gives 41.88. A null, empty or
        // malformed string is logged and yields 0.0, which cannot be told apart from a real zero
        // coordinate.
        double doubleResult = 0.0;
        try {
            String[] stringArray = eventStartLocation.split(",");
            // Double.parseDouble trims surrounding whitespace, so "41.88 , -87.63" still parses.
            // Any fields after the second comma are ignored.
            doubleResult = Double.parseDouble(stringArray[0]);
        } catch (Exception e) {
            CoreLogger.logInfo("CEEI", "getEventStartLocationLatitude",
                    "Exception: " + e.getLocalizedMessage());
        }
        // Autoboxed, so the result is never null even when parsing fails.
        return doubleResult;
    }

    public Double getEventStartLocationLongitude() {
        double doubleResult = 0.0;
        try {
            String[] stringArray = eventStartLocation.split(",");
            // A string without a comma has no index 1. The ArrayIndexOutOfBoundsException is
            // caught and 0.0 returned.
            doubleResult = Double.parseDouble(stringArray[1]);
        } catch (Exception e) {
            CoreLogger.logInfo("CEEI", "getEventStartLocationLongitude",
                    "Exception: " + e.getLocalizedMessage());
        }
        return doubleResult;
    }

    /**
     * gets event start time
     *
     * @return returns start time of the event
     */
    @Deprecated
    public String getEventStartTime() {
        return eventStartTime;
    }

    /**
     * Method to get the type of event detected
     *
     * @return {@link int} one of the event type constants
     */
    public int getEventType() {
        return eventType;
    }

    /**
     * gets GPS signal strength at the time of the event occurred
     *
     * @return returns strength of the gps signal
     */
    public int getGpsStrength() {
        return gpsStrength;
    }

    /**
     * gets miles driven in this event
     *
     * @return returns miles driven in this event
     */
    public double getMilesDriven() {
        return milesDriven;
    }

    /**
     * gets the sample speed
     *
     * @return returns sample speed of the event
     */
    public float getSampleSpeed() {
        return sampleSpeed;
    }

    /**
     * Method for getting sensor end reading.
     *
     * @return {@link double}
     */
    public double getSensorEndReading() {
        return sensorEndReading;
    }

    /**
     * Method for getting sensor start reading.
     *
     * @return {@link double}
     */
    public double getSensorStartReading() {
        return sensorStartReading;
    }

    /**
     * returns the detection type
     *
     * @return returns the detection type
     */
    public int getSensorType() {
        return sensorType;
    }

    /**
     * returns speed change
     *
     * @return returns speed change in the event
     */
    public double getSpeedChange() {
        return speedChange;
    }

    /**
     * returns trip id of the event
     *
     * @return returns trip id of the event
     */
    public String getTripID() {
        return tripID;
    }

    /**
     * sets event confidence score
     *
     * @param eventConfidence confidence score of the event
     */
    public void setEventConfidence(float eventConfidence) {
        this.eventConfidence = eventConfidence;
    }

    /**
     * Stored exactly as given, unlike CoreEngineTripInfo.setDuration, which divides by 1000.
     */
    public void setEventDuration(double eventDuration) {
        this.eventDuration = eventDuration;
    }

    /**
     * sets end location of the event
     *
     * @param eventEndLocation location of the event
     */
    public void setEventEndLocation(String eventEndLocation) {
        this.eventEndLocation = eventEndLocation;
    }

    /**
     * sets end time of this event
     *
     * @param eventEndTime end time of the event
     */
    @Deprecated
    public void setEventEndTime(String eventEndTime) {
        this.eventEndTime = eventEndTime;
    }

    /**
     * sets event id
     *
     * @param eventId id of the event
     */
    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    /**
     * starts location of the event
     *
     * @param eventStartLocation location of the event
     */
    public void setEventStartLocation(String eventStartLocation) {
        this.eventStartLocation = eventStartLocation;
    }

    /**
     * sets starts time of this event
     *
     * @param eventStartTime start time of the event
     */
    @Deprecated
    public void setEventStartTime(String eventStartTime) {
        this.eventStartTime = eventStartTime;
    }

    /**
     * Setter method for setting the type of event detected
     *
     * @param eventType {@link int} one of the event type constants
     */
    public void setEventType(final int eventType) {
        this.eventType = eventType;
    }

    public void setGpsStrength(int gpsStrength) {
        this.gpsStrength = gpsStrength;
    }

    public void setMilesDriven(double milesDriven) {
        this.milesDriven = milesDriven;
    }

    public void setSampleSpeed(float sampleSpeed) {
        this.sampleSpeed = sampleSpeed;
    }

    /**
     * Method for setting sensor end reading.
     *
     * @param sensorEndReading {@link double}.
     */
    public void setSensorEndReading(double sensorEndReading) {
        this.sensorEndReading = sensorEndReading;
    }

    /**
     * Method for setting sensor start reading.
     *
     * @param sensorStartReading {@link double}.
     */
    public void setSensorStartReading(double sensorStartReading) {
        this.sensorStartReading = sensorStartReading;
    }

    /**
     * set event detection type
     *
     * @param sensorType detection type of the event
     */
    public void setSensorType(int sensorType) {
        this.sensorType = sensorType;
    }

    /**
     * set event speed change
     *
     * @param speedChange speed change in the event
     */
    public void setSpeedChange(double speedChange) {
        this.speedChange = speedChange;
    }

    /**
     * sets trip id of the event
     *
     * @param tripID trip id of the event
     */
    public void setTripID(final String tripID) {
        this.tripID = tripID;
    }

    /**
     * A shallow copy, so startDateTime and endDateTime are the same Date objects in both copies.
     * Mutating one through setTime changes the other.
     */
    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }

    /**
     * Returns the live Date, not a copy.
     */
    public Date getEndDateTime() {
        return endDateTime;
    }

    /**
     * Returns the live Date, not a copy.
     */
    public Date getStartDateTime() {
        return startDateTime;
    }

    /**
     * Keeps the caller's Date reference, so later changes to that object show through.
     */
    public void setEndDateTime(Date endDateTime) {
        this.endDateTime = endDateTime;
    }

    /**
     * Keeps the caller's Date reference, so later changes to that object show through.
     */
    public void setStartDateTime(Date startDateTime) {
        this.startDateTime = startDateTime;
    }
}
