/*
 * Mutable location record for Gson. Altitude, bearing, accuracy, position string, speed and time
 * string are written under "gps"-prefixed JSON keys. time, latitude and longitude are transient,
 * so Gson leaves them out of JSON and they stay at defaults after parsing. The numeric coordinates
 * and the position string are set separately, and nothing here keeps them consistent.
 */
package com.selrator.coreengine.obfuscated;

import com.google.gson.annotations.SerializedName;

public class SignificantLocation {
    /**
     * Transient: lost in a JSON round trip; the serialized time is the timeStamp string.
     */
    protected transient long time;
    @SerializedName("gpsAltitude")
    protected double altitude;
    @SerializedName("gpsBearing")
    protected double bearing;
    @SerializedName("gpsAccuracy")
    protected float accuracy;
    @SerializedName("gpsPosition")
    protected String location;
    @SerializedName("gpsSpeed")
    protected float speed;
    @SerializedName("gpsTime")
    protected String timeStamp;
    protected transient double longitude;
    protected transient double latitude;

    public void setLocation(String location) {
        this.location = location;
    }

    public void setTimeStamp(String timeStamp) {
        this.timeStamp = timeStamp;
    }

    public void setLatitude(double latitude) {
        this.latitude = latitude;
    }

    public double getLatitude() {
        return this.latitude;
    }

    public double getLongitude() {
        return this.longitude;
    }

    public float getSpeed() {
        return this.speed;
    }

    public long getTime() {
        return this.time;
    }

    /**
     * Includes the transient fields, so the log output shows values that JSON does not carry.
     */
    public String toString() {
        return "DEKSignificantLocation{timeStamp='" + this.timeStamp + '\'' + ", time=" + this.time + ", location='" + this.location + '\'' + ", latitude=" + this.latitude + ", longitude=" + this.longitude + ", speed=" + this.speed + ", accuracy=" + this.accuracy + ", altitude=" + this.altitude + ", bearing=" + this.bearing + '}';
    }

    public float getAccuracy() {
        return this.accuracy;
    }

    public void setSpeed(float speed) {
        this.speed = speed;
    }

    public double getBearing() {
        return this.bearing;
    }

    public void setLongitude(double longitude) {
        this.longitude = longitude;
    }

    public void setAccuracy(float accuracy) {
        this.accuracy = accuracy;
    }

    public double getAltitude() {
        return this.altitude;
    }

    public void setTime(long time) {
        this.time = time;
    }

    public void setBearing(double bearing) {
        this.bearing = bearing;
    }

    public void setAltitude(double altitude) {
        this.altitude = altitude;
    }
}
