package com.selrator.coreengine.obfuscated;

/**
 * Event data object for a detected event.
 */

public class RawEvent {


    /**
     * No validation anywhere. PhoneMovementProcessor puts lat,lng in deviceId, miles in speed,
     * rounded accuracy in maxSpeed, and seconds in distance.
     */
    private String eventId;
    private int eventType;
    private long startTime;
    private long endTime;
    private String startLocation;
    private String endLocation;     // as a lat,lng string
    private String deviceId;        // as a lat,lng string

    private float speed;
    private int maxSpeed;
    private double distance;
    private float accuracy;
    private String tripId;
    private int state;
    /**
     * label defaults to an empty string, but speedText starts null, and parsing it as a float
     * throws until it is set.
     */
    private String label = "";
    /**
     * There is no setter, so heading always stays -1.
     */
    private float heading = -1;
    /**
     * The maximum speed, kept as a decimal string.
     */
    private String speedText;         //maxSpeedText



    public void setDeviceId(String deviceId) {
        this.deviceId = deviceId;
    }

    public void setStartTime(long startTime) {
        this.startTime = startTime;
    }

    public void setEventType(int eventType) {
        this.eventType = eventType;
    }

    public String getDeviceId() {
        return this.deviceId;
    }

    public void setSpeedText(String speedText) {
        this.speedText = speedText;
    }

    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public void setEventId(String eventId) {
        this.eventId = eventId;
    }

    public String getStartLocation() {
        return startLocation;
    }

    public String getSpeedText() {
        return this.speedText;
    }

    public String getTripId() {
        return tripId;
    }

    public int getState() {
        return state;
    }

    public int getMaxSpeed() {
        return maxSpeed;
    }

    public float getAccuracy() {
        return this.accuracy;
    }

    public long getStartTime() {
        return this.startTime;
    }

    public String getEventId() {
        return this.eventId;
    }

    public int getEventType() {
        return this.eventType;
    }

    public void setEndTime(long endTime) {
        this.endTime = endTime;
    }

    public long getEndTime() {
        return this.endTime;
    }

    public void setEndLocation(String endLocation) {
        this.endLocation = endLocation;
    }

    public void setStartLocation(String startLocation) {
        this.startLocation = startLocation;
    }

    public String getLabel() {
        return label;
    }

    public String getEndLocation() {
        return endLocation;
    }

    public float getSpeed() {
        return speed;
    }

    public double getDistance() {
        return distance;
    }

    public void setMaxSpeed(int maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    public float getHeading() {
        return this.heading;
    }

    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public void setLabel(String label) {
        this.label = label;
    }

    public void setState(int tripState) {
        this.state = tripState;
    }

    // The names the event converters read these values under: the phone monitors keep the GPS
    // strength in maxSpeed, the sensor type in state, the sample speed in speedText, the miles in
    // speed, the duration in distance and the confidence in accuracy. Phone events carry no sensor
    // readings, so those read as empty and stay at their defaults.
    public int getGpsStrength() {
        return maxSpeed;
    }

    public int getSensorType() {
        return state;
    }

    public String getSampleSpeed() {
        return speedText;
    }

    public String getSampleStartValue() {
        return "";
    }

    public String getSampleEndValue() {
        return "";
    }

    public double getSpeedChange() {
        return heading;
    }

    public double getMilesDriven() {
        return speed;
    }

    public double getDuration() {
        return distance;
    }

    public float getConfidence() {
        return accuracy;
    }
}
