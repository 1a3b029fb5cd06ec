/*
 * Holds one GPS point with getters and setters and maps it to JSON through Gson: fields tagged
 * with a serialized name are written under that key, while transient fields stay in memory only.
 * The text fields and their numeric counterparts are set independently, so callers must keep them
 * consistent.
 */
package com.selrator.coreengine.beans;

import com.google.gson.annotations.SerializedName;

import java.util.Date;

/**
 * One point of a trip's GPS trail or preamble as the trip summary carries it: the position as a
 * "latitude,longitude" text, the fix time as text, speed, accuracy, altitude and bearing. The
 * numeric time, coordinates and date stay out of the serialized form.
 */
public class CoreEngineLocation implements Cloneable {

    /**
     * Starts as an empty string rather than null, so Gson writes the key even when no time was
     * set.
     */
    @SerializedName("gpsTime")
    private String timeStamp = "";

    /**
     * Transient, so neither Gson nor Java serialization carries it; a deserialized instance has 0
     * here.
     */
    private transient long time;

    private transient Date locationDateTime;

    @SerializedName("gpsPosition")
    private String location = "";

    private transient double latitude;

    private transient double longitude;

    @SerializedName("gpsSpeed")
    private float speed;

    @SerializedName("gpsAccuracy")
    private float accuracy;

    @SerializedName("gpsAltitude")
    private double altitude;

    @SerializedName("gpsBearing")
    private double bearing;

    public String getTimeStamp() {
        return timeStamp;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public long getTime() {
        return time;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public Date getLocationDateTime() {
        return locationDateTime;
    }

    public void setLocationDateTime(Date locationDateTime) {
        this.locationDateTime = locationDateTime;
    }

    public String getLocation() {
        return location;
    }

    /**
     * Does not update latitude or longitude, and their setters do not update this text.
     */
    public void setLocation(String location) {
        this.location = location;
    }

    public double getLatitude() {
        return latitude;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLongitude() {
        return longitude;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public float getSpeed() {
        return speed;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public float getAccuracy() {
        return accuracy;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public double getAltitude() {
        return altitude;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }

    public double getBearing() {
        return bearing;
    }

    public void setBearing(double bearing) {
        this.bearing = bearing;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // Object.clone copies fields shallowly, so the clone shares the same Date instance as the
        // original.
        return super.clone();
    }
}
