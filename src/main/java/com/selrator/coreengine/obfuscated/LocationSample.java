/*
 * Mutable holder for one location sample: altitude, accuracy, bearing and speed, five separate
 * timestamps, provider and source strings, a mock flag, and an activity type and confidence. No
 * setter derives one field from another, so each timestamp holds only what its own setter was
 * given.
 */
package com.selrator.coreengine.obfuscated;

public class LocationSample implements Cloneable {

    private float altitude;
    private long timestamp;
    private float accuracy;
    private float bearing;
    private float speed;
    private boolean mock = false;
    private String source;
    private String provider;
    private long gpsTime;
    private long sensorTime;
    private long fixTime;
    private long systemTime;
    /**
     * Activity type and confidence start at -1 and stay there until their setters are called,
     * which keeps an unset value apart from a set zero.
     */
    private int activityType = -1;
    private int activityConfidence = -1;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }

    public void setActivityType(int activityType) {
        this.activityType = activityType;
    }

    public long getTimestamp() {
        return this.timestamp;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return  super.clone();
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public long getGpsTime() {
        return this.gpsTime;
    }

    public long getFixTime() {
        return this.fixTime;
    }

    public float getAltitude() {
        return this.altitude;
    }

    public String getProvider() {
        return this.provider;
    }

    public int getActivityConfidence() {
        return this.activityConfidence;
    }

    public int getActivityType() {
        return this.activityType;
    }

    public float getSpeed() {
        return this.speed;
    }

    public long getSensorTime() {
        return this.sensorTime;
    }

    public long getSystemTime() {
        return this.systemTime;
    }

    public boolean isMock() {
        return this.mock;
    }

    public void setActivityConfidence(int activityConfidence) {
        this.activityConfidence = activityConfidence;
    }

    public float getBearing() {
        return this.bearing;
    }

    public void setAltitude(float altitude) {
        this.altitude = altitude;
    }

    public String getSource() {
        return this.source;
    }

    public void setSystemTime(long systemTime) {
        this.systemTime = systemTime;
    }

    public float getAccuracy() {
        return this.accuracy;
    }

    public void setBearing(float bearing) {
        this.bearing = bearing;
    }

    public void setFixTime(long fixTime) {
        this.fixTime = fixTime;
    }

    public void setSensorTime(long sensorTime) {
        this.sensorTime = sensorTime;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public void setGpsTime(long gpsTime) {
        this.gpsTime = gpsTime;
    }

    public void setSource(String source) {
        this.source = source;
    }

    public void setProvider(String provider) {
        this.provider = provider;
    }

    /**
     * @param mock whether this sample is mocked
     */
    public void setMock(boolean mock) {
        this.mock = mock;
    }
}
