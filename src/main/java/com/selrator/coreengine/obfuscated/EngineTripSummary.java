/*
 * Holds one trip's summary for Gson: metrics, event counts, identifiers, start and end times as
 * strings, epochs and Dates, locations, termination codes, and lists of events, GPS trails and
 * segments. No setter derives one field from another, so callers must keep the epochs, Date fields
 * and timestamp strings for the same instant in step. The list getters create and return the
 * stored list. toString builds a debug string from most fields.
 */
package com.selrator.coreengine.obfuscated;

import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Date;
import java.util.List;

/**
 * Trip summary for Gson. Strings default to "", termination codes to -1 and rejectReason to "0",
 * so an unfilled trip serializes those fields as placeholders rather than nulls.
 */
public class EngineTripSummary {
    @SerializedName("duration")
    protected double duration;
    @SerializedName("averageSpeed")
    protected double averageSpeed;
    @SerializedName("distance")
    protected double distance;
    @SerializedName("maxSpeed")
    protected double maxSpeed;
    @SerializedName("idleTime")
    protected double idleTime;
    /**
     * The epochs are private and change only through their own setters. Nothing here fills them
     * from startDate, endDate or the tripStart_TS and tripEnd_TS strings, so any of these can
     * disagree.
     */
    @SerializedName("tripEnd_epoch")
    private long tripEndEpoch;
    @SerializedName("tripStart_epoch")
    private long tripStartEpoch;
    /**
     * The setters keep the caller's Date object rather than a copy, so changing that Date
     * afterwards changes this summary too.
     */
    protected Date startDate;
    protected Date endDate;
    /**
     * The JSON key is milesAtorOverMaxSpeed, spelled as written, while the Java name is
     * mileageWhileSpeeding. Renaming the field leaves the key unchanged.
     */
    @SerializedName("milesAtorOverMaxSpeed")
    protected double mileageWhileSpeeding;
    @SerializedName("brakingCount")
    protected int brakingCount;
    @SerializedName("speedingCount")
    protected int speedingCount;
    @SerializedName("accelerationCount")
    protected int accelerationCount;
    /**
     * Raw lists with unchecked element types. Callers must put in what readers expect, and
     * toString reads segments as Strings.
     */
    protected List eventInfoList;
    protected List gpsTrails;
    @SerializedName("segments")
    protected List<String> segments;
    @SerializedName("tripId")
    protected String tripId = "";
    @SerializedName("tripStart_TS")
    protected String startTime = "";
    @SerializedName("tripEnd_TS")
    protected String endTime = "";
    @SerializedName("tripStartLocation")
    protected String startLocation = "";
    @SerializedName("tripEndLocation")
    protected String endLocation = "";
    @SerializedName("tripTerminateId")
    protected int terminationId = -1;
    @SerializedName("dekVersion")
    protected String dekVersion = "2.0.0";
    @SerializedName("tripTerminateReason")
    protected int terminationType = -1;
    /**
     * rejectReason, removeTime and ignoreTime have no getter or setter in this class, so code
     * outside the package and subclasses cannot change their defaults.
     */
    @SerializedName("tripRejectReason")
    protected String rejectReason = "0";
    @SerializedName("tripRemove_TS")
    protected String removeTime = "";
    @SerializedName("tripIgnoreTime")
    protected String ignoreTime = "";
    /**
     * eventTime has no serialized name and is left out of toString.
     */
    private long eventTime;

    public int getAccelerationCount() {
        return this.accelerationCount;
    }

    public void setBrakingCount(int brakingCount) {
        this.brakingCount = brakingCount;
    }

    public void setSpeedingCount(int speedingCount) {
        this.speedingCount = speedingCount;
    }

    public void setStartTime(String startTime) {
        this.startTime = startTime;
    }

    /**
     * Accepts null, which replaces the empty default, and toString then prints tripID='null'.
     */
    public void setTripId(String tripId) {
        this.tripId = tripId;
    }

    public String getEndLocation() {
        return this.endLocation;
    }

    public String getEndTime() {
        return this.endTime;
    }

    /**
     * Created on first access so callers never get null. The returned list is the stored one, so
     * adding to it changes this trip. The gpsTrails and segments getters work the same way.
     */
    public List getEventInfoList() {
        if (this.eventInfoList == null) {
            this.eventInfoList = new ArrayList();
        }
        return this.eventInfoList;
    }

    public List getGpsTrails() {
        if (this.gpsTrails == null) {
            this.gpsTrails = new ArrayList();
        }
        return this.gpsTrails;
    }

    public double getIdleTime() {
        return this.idleTime;
    }

    public long getEventTime() {
        return this.eventTime;
    }

    public double getMaxSpeed() {
        return this.maxSpeed;
    }

    public double getMileageWhileSpeeding() {
        return this.mileageWhileSpeeding;
    }

    /**
     * Fetching creates an empty ArrayList. A summary whose segments were null prints {} either
     * way, but its segments field is no longer null when serialized.
     */
    public List getSegments() {
        if (this.segments == null) {
            this.segments = new ArrayList();
        }
        return this.segments;
    }

    public int getSpeedingCount() {
        return this.speedingCount;
    }

    public String getStartLocation() {
        return this.startLocation;
    }

    public String getStartTime() {
        return this.startTime;
    }

    /**
     * Returns -1 until setTerminationId is called.
     */
    public int getTerminationId() {
        return this.terminationId;
    }

    public int getTerminationType() {
        return this.terminationType;
    }

    public Date getEndDate() {
        return this.endDate;
    }

    /**
     * Builds segments as "{a, b, c}". size counts the separators still owed, so three segments get
     * ", " after only the first two. A null or empty list gives "{}".
     */
    public String toString() {
        // The result leaves out both Date fields, both epochs, eventTime, rejectReason, removeTime
        // and ignoreTime. It labels tripId as tripID, distance as distanceCovered and maxSpeed as
        // maximumSpeed.
        StringBuilder sb = new StringBuilder("{");
        List<String> list = this.segments;
        if (list != null && list.size() > 0) {
            int size = this.segments.size() - 1;
            for (String segment : this.segments) {
                sb.append(segment);
                if (size > 0) {
                    sb.append(", ");
                }
                size--;
            }
        }
        sb.append("}");
        // eventInfoList and gpsTrails print as "null" until set or first fetched.
        return "DEKTripInfo{, tripID='" + this.tripId + '\'' + ", startTime='" + this.startTime + '\'' + ", endTime='" + this.endTime + '\'' + ", startLocation='" + this.startLocation + '\'' + ", endLocation='" + this.endLocation + '\'' + ", distanceCovered=" + this.distance + ", duration=" + this.duration + ", averageSpeed=" + this.averageSpeed + ", maximumSpeed=" + this.maxSpeed + ", idleTime=" + this.idleTime + ", terminationId=" + this.terminationId + ", terminationType=" + this.terminationType + ", eventInfoList=" + this.eventInfoList + ", mileageWhileSpeeding=" + this.mileageWhileSpeeding + ", gpsTrails=" + this.gpsTrails + ", speedingCount=" + this.speedingCount + ", brakingCount=" + this.brakingCount + ", accelerationCount=" + this.accelerationCount + ", dekVersion='" + this.dekVersion + '\'' + ", segments=" + sb.toString() + '}';
    }

    public long getTripEndEpoch() {
        return this.tripEndEpoch;
    }

    public String getTripId() {
        return this.tripId;
    }

    public Date getStartDate() {
        return this.startDate;
    }

    public long getTripStartEpoch() {
        return this.tripStartEpoch;
    }

    public String getDekVersion() {
        return this.dekVersion;
    }

    public void setAccelerationCount(int accelerationCount) {
        this.accelerationCount = accelerationCount;
    }

    public void setEndTime(String endTime) {
        this.endTime = endTime;
    }

    public int getBrakingCount() {
        return this.brakingCount;
    }

    public double getDistance() {
        return this.distance;
    }

    public double getDuration() {
        return this.duration;
    }

    public void setMileageWhileSpeeding(double mileageWhileSpeeding) {
        this.mileageWhileSpeeding = mileageWhileSpeeding;
    }

    public void setEndLocation(String endLocation) {
        this.endLocation = endLocation;
    }

    /**
     * No range check is made, so a negative distance is stored and printed as given. The other
     * numeric setters behave the same way.
     */
    public void setDistance(double distance) {
        this.distance = distance;
    }

    public void setStartLocation(String startLocation) {
        this.startLocation = startLocation;
    }

    public void setTerminationId(int terminationId) {
        this.terminationId = terminationId;
    }

    public void setMaxSpeed(double maxSpeed) {
        this.maxSpeed = maxSpeed;
    }

    /**
     * Overwrites the default, and passing null makes toString print dekVersion='null'.
     */
    public void setDekVersion(String dekVersion) {
        this.dekVersion = dekVersion;
    }

    public void setAverageSpeed(double averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    public double getAverageSpeed() {
        return this.averageSpeed;
    }

    public void setDuration(double duration) {
        this.duration = duration;
    }

    /**
     * Takes milliseconds and stores seconds: 90000 gives 90.0. Every other setter stores its value
     * unchanged.
     */
    public void setIdleTime(double idleTimeMillis) {
        this.idleTime = idleTimeMillis / 1000.0d;
    }

    public void setTerminationType(int terminationType) {
        this.terminationType = terminationType;
    }

    /**
     * Replaces the stored list, even with null. After a null, the next getEventInfoList call swaps
     * in a new empty list, so items added to the old list are no longer seen.
     */
    public void setEventInfoList(List list) {
        this.eventInfoList = list;
    }

    public void setGpsTrails(List list) {
        this.gpsTrails = list;
    }

    /**
     * Elements must be Strings, or toString fails with ClassCastException while iterating.
     */
    public void setSegments(List list) {
        this.segments = list;
    }

    public void setEventTime(long eventTime) {
        this.eventTime = eventTime;
    }

    public void setStartDate(Date date) {
        this.startDate = date;
    }

    public void setTripStartEpoch(long tripStartEpoch) {
        this.tripStartEpoch = tripStartEpoch;
    }

    public void setEndDate(Date date) {
        this.endDate = date;
    }

    public void setTripEndEpoch(long tripEndEpoch) {
        this.tripEndEpoch = tripEndEpoch;
    }
}
