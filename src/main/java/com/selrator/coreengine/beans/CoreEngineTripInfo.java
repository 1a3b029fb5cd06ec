package com.selrator.coreengine.beans;

import com.selrator.coreengine.obfuscated.GsonUtils;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.Date;
import java.util.List;

/**
 * This class holds the event list array, trip summary, trip preamble, gps trail and meta data.
 */

public class CoreEngineTripInfo implements Cloneable {

    /**
     * The value doubles as the JSON key for tripPreambleArray, so changing it renames that key in
     * serialized trips.
     */
    public static final String SERIALIZED_TRIP_PREAMBLE = "tripPreamble";
    /**
     * The value doubles as the JSON key for gpsTrailArray, so changing it renames that key in
     * serialized trips.
     */
    public static final String SERIALIZED_NAME_TRAIL_ARRAY = "geoPoint";

    @SerializedName("eventDetailsInfo")
    private List<CoreEngineEventInfo> eventList;

    @SerializedName(SERIALIZED_NAME_TRAIL_ARRAY)
    @GsonUtils.LocationListHint
    private List<CoreEngineLocation> gpsTrailArray;

    @SerializedName(SERIALIZED_TRIP_PREAMBLE)
    @GsonUtils.LocationListHint
    private List<CoreEngineLocation> tripPreambleArray;

    @SerializedName("metadata")
    private CoreEngineMetaData metadata = new CoreEngineMetaData();

    /**
     * Serialized under "memberDeviceId", a key unrelated to the field name.
     */
    @SerializedName("memberDeviceId")
    private String referenceData = "";

    @SerializedName("tripId")
    private String tripID = "";

    @SerializedName("startTripBatteryLevel")
    private float startBatteryLevel;

    @Deprecated
    @SerializedName("tripStart_TS")
    private String startTime = "";

    @GsonUtils.DateTimeHint
    private Date tripStartDateTime;

    @GsonUtils.DateTimeHint
    private Date tripEndDateTime;

    @Deprecated
    @SerializedName("tripEnd_TS")
    private String endTime = "";

    @SerializedName("tripStartLocation")
    private String startLocation = "";

    @SerializedName("tripEndLocation")
    private String endLocation = "";

    @SerializedName("distance")
    private double distanceCovered;

    @SerializedName("idleTime")
    private double idleTime;

    @SerializedName("duration")
    private double duration;

    @SerializedName("averageSpeed")
    private double averageSpeed;

    @SerializedName("maxSpeed")
    private double maximumSpeed;

    /**
     * -1 is the value before any setter call, so it reads as not set.
     */
    @SerializedName("tripTerminateId")
    private int terminationId = -1;

    /**
     * -1 is the value before any setter call, so it reads as not set.
     */
    @SerializedName("tripTerminateReason")
    private int terminationType = -1;

    @SerializedName("milesAtorOverMaxSpeed")
    private double mileageWhileSpeeding;

    @SerializedName("endTripBatteryLevel")
    private float endBatteryLevel;

    /**
     * Read and written through getVersion() and setVersion(), not through accessors named after
     * the field.
     */
    @SerializedName("demVersion")
    private String demVersion = "";

    @SerializedName("batteryChargingStatus")
    private boolean batteryChargingStatus;

    /**
     * EventList Method when called add event to the list of events.
     *
     * @param eventInfo - event data
     */
    public void addToEventList(final CoreEngineEventInfo eventInfo) {
        // The list is created on first use, so eventList stays null until an event is added or the
        // list is read.
        if (null == this.eventList) {
            eventList = new ArrayList<>();
        }
        eventList.add(eventInfo);
    }

    /**
     * Method to add a list of Events.
     *
     * @param eventList - List of events data
     */
    public void addAllToEventList(final Collection<CoreEngineEventInfo> eventList) {
        if (null == this.eventList) {
            this.eventList = new ArrayList<>();
        }
        // A null collection throws NullPointerException. Duplicate events are appended again, not
        // filtered.
        this.eventList.addAll(eventList);
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        // super.clone() copies every field by reference, including both Dates. Only the metadata
        // holder and the three lists below are rebuilt, so the clone and the original still share
        // those other objects.
        final CoreEngineTripInfo cloneSummaryInfo = (CoreEngineTripInfo) super.clone();
        if (null != metadata) {
            cloneSummaryInfo.metadata = new CoreEngineMetaData();
            cloneSummaryInfo.metadata.setSdkData(metadata.getSdkData());
        }
        if (null != eventList) {
            final List<CoreEngineEventInfo> clonedEventList = new ArrayList<>(eventList.size());
            for (final CoreEngineEventInfo eventInfo : eventList) {
                // The event copy is itself shallow, so each event's Date objects are still shared
                // with the original event.
                final CoreEngineEventInfo clonedEventInfo = (CoreEngineEventInfo) eventInfo.clone();
                clonedEventList.add(clonedEventInfo);
            }
            cloneSummaryInfo.setEventList(clonedEventList);
        }
        if (null != gpsTrailArray) {
            final List<CoreEngineLocation> clonedGPSTrailArray =
                    new ArrayList<>(gpsTrailArray.size());
            for (final CoreEngineLocation geoPoint : gpsTrailArray) {
                // A null element in any of the three lists makes clone() throw
                // NullPointerException.
                final CoreEngineLocation clonedGeoPoint = (CoreEngineLocation) geoPoint.clone();
                clonedGPSTrailArray.add(clonedGeoPoint);
            }
            cloneSummaryInfo.setGpsTrailArray(clonedGPSTrailArray);
        }
        if (null != tripPreambleArray) {
            final List<CoreEngineLocation> clonedTripPreamble =
                    new ArrayList<>(tripPreambleArray.size());
            for (final CoreEngineLocation preambleGeoPoint : tripPreambleArray) {
                final CoreEngineLocation clonedPreambleGeoPoint =
                        (CoreEngineLocation) preambleGeoPoint.clone();
                clonedTripPreamble.add(clonedPreambleGeoPoint);
            }
            cloneSummaryInfo.setTripPreambleArray(clonedTripPreamble);
        }
        return cloneSummaryInfo;
    }

    /**
     * Method when called returns the calculated Average speed.
     *
     * @return {@link double}
     */
    public double getAverageSpeed() {
        return averageSpeed;
    }

    /**
     * gets the battery charging status
     *
     * @return returns battery charging status
     */
    public boolean getBatteryChargingStatus() {
        return batteryChargingStatus;
    }

    /**
     * Method when called returns the traveled Distance covered.
     *
     * @return {@link double}
     */
    public double getDistanceCovered() {
        return distanceCovered;
    }

    /**
     * Method when called returns the Duration.
     *
     * @return {@link double}
     */
    public double getDuration() {
        return duration;
    }

    /**
     * Method when called returns the battery level at the end of the Trip.
     *
     * @return {@link float}
     */
    public float getEndBatteryLevel() {
        return endBatteryLevel;
    }

    /**
     * Method when called returns the End location of the Trip.
     *
     * @return {@link String}
     */
    public String getEndLocation() {
        return endLocation;
    }

    /**
     * Method when called returns the End time of the Trip.
     *
     * @return {@link String}
     * @deprecated use {@link #getTripEndDateTime()} instead
     */
    @Deprecated
    public String getEndTime() {
        return endTime;
    }

    /**
     * Getter method for getting the list of Events.Read
     *
     * @return {@link CoreEngineEventInfo}
     */
    public List<CoreEngineEventInfo> getEventList() {
        if (null == eventList) {
            eventList = new ArrayList<>();
        }
        // This is a read-only view, unlike the two location getters, which return the live list.
        // It wraps the live list, so events added later through addToEventList appear in it.
        return Collections.unmodifiableList(eventList);
    }

    /**
     * Getter method for gps trail array.
     *
     * @return {@link CoreEngineLocation}
     */
    public List<CoreEngineLocation> getGpsTrailArray() {
        if (null == gpsTrailArray) {
            gpsTrailArray = new ArrayList<>();
        }
        // Returns the live list, so additions made by the caller change this trip's trail.
        return gpsTrailArray;
    }

    /**
     * Method when called returns the Idle Time for the Trip.
     *
     * @return {@link double}
     */
    public double getIdleTime() {
        return idleTime;
    }

    /**
     * Method when called returns the Maximum speed attained during the Trip.
     *
     * @return {@link double}
     */
    public double getMaximumSpeed() {
        return maximumSpeed;
    }

    /**
     * Getter method for getting meta data from the end user.
     *
     * @return {@link String}
     */
    public String getMetadata() {
        // Exposes only the sdk data string, never the metadata holder itself.
        return metadata.getSdkData();
    }

    /**
     * Method when called returns the Mileage covered at or over the maximum speed.
     *
     * @return {@link double}
     */
    public double getMileageWhileSpeeding() {
        return mileageWhileSpeeding;
    }

    /**
     * Method where the DE returns the reference data which can be device ID or member ID which was
     * set by the end user.
     *
     * @return {@link String}
     */
    public String getReferenceData() {
        return referenceData;
    }

    /**
     * Method when called returns the battery level at the start of trip.
     *
     * @return {@link float}
     */
    public float getStartBatteryLevel() {
        return startBatteryLevel;
    }

    /**
     * Method when called returns the Start Location of the Trip.
     *
     * @return {@link String}
     */
    public String getStartLocation() {
        return startLocation;
    }

    /**
     * Method when called returns the Start time of the Trip
     *
     * @return {@link String}
     * @deprecated use {@link #getTripStartDateTime()} instead.
     */
    @Deprecated
    public String getStartTime() {
        return startTime;
    }

    /**
     * Getter method for trip termination reason
     *
     * @return Enum with different termination IDs
     */
    public int getTerminationId() {
        return terminationId;
    }

    /**
     * Getter method for trip termination reason
     *
     * @return Enum with different termination reason
     */
    public int getTerminationType() {
        return terminationType;
    }

    /**
     * Method to get the trip end date and time in UTC time zone
     *
     * @return {@link Date}
     */
    public Date getTripEndDateTime() {
        return tripEndDateTime;
    }

    /**
     * Getter method for returning trip ID which is created at the start of the trip.
     *
     * @return {@link String}
     */
    public String getTripID() {
        return tripID;
    }

    /**
     * Getter method for trip preamble array.
     *
     * @return {@link CoreEngineLocation}
     */
    public List<CoreEngineLocation> getTripPreambleArray() {
        if (null == tripPreambleArray) {
            tripPreambleArray = new ArrayList<>();
        }
        // Returns the live list, so additions made by the caller change this trip's preamble.
        return tripPreambleArray;
    }

    /**
     * Method to fetch the trip start date and time in UTC time zone
     *
     * @return {@link Date}
     */
    public Date getTripStartDateTime() {
        return tripStartDateTime;
    }

    /**
     * Method when called returns the demVersion used.
     *
     * @return {@link String}
     */
    public String getVersion() {
        return demVersion;
    }

    /**
     * Method when called sets the calculated Average speed.
     *
     * @param averageSpeed - {@link double}
     */
    public void setAverageSpeed(final double averageSpeed) {
        this.averageSpeed = averageSpeed;
    }

    /**
     * sets the battery charging status
     *
     * @param batteryChargingStatus information about charging state of the battery
     */
    public void setBatteryChargingStatus(final boolean batteryChargingStatus) {
        this.batteryChargingStatus = batteryChargingStatus;
    }

    /**
     * Method when called sets the traveled Distance covered.
     *
     * @param distanceCovered - {@link double}
     */
    public void setDistanceCovered(final double distanceCovered) {
        this.distanceCovered = distanceCovered;
    }

    /**
     * Method to set trip duration, value in milliseconds
     *
     * @param duration value in milliseconds
     */
    public void setDuration(double duration) {
        // Takes milliseconds and stores seconds, so getDuration() returns a different unit than
        // this setter accepts; for example, 90000 ms is stored as 90.0. Passing getDuration() back
        // in divides by 1000 a second time.
        this.duration = duration / 1000;
    }

    /**
     * Method when called sets the battery level at the end of the Trip.
     *
     * @param endBatteryLevel - {@link float}
     */
    public void setEndBatteryLevel(final float endBatteryLevel) {
        this.endBatteryLevel = endBatteryLevel;
    }

    /**
     * Method when called sets the End location of the Trip.
     *
     * @param endLocation - {@link String}
     */
    public void setEndLocation(final String endLocation) {
        this.endLocation = endLocation;
    }

    /**
     * Method when called sets the End time of the Trip.
     *
     * @param endTime - {@link String}
     * @deprecated use {@link #setTripEndDateTime(Date)} instead.
     */
    @Deprecated
    public void setEndTime(final String endTime) {
        this.endTime = endTime;
    }

    /**
     * Setter method for setting the list of Events.
     *
     * @param eventList - {@link CoreEngineEventInfo}
     */
    public void setEventList(final List<CoreEngineEventInfo> eventList) {
        // Stores the given list by reference without copying it. Null is accepted, and the getter
        // then replaces it with a new empty list.
        this.eventList = eventList;
    }

    /**
     * Setter method for array of gps trail array.
     *
     * @param gpsTrailArray - {@link CoreEngineLocation}
     */
    public void setGpsTrailArray(final List<CoreEngineLocation> gpsTrailArray) {
        // Stores the given list by reference without copying it. A null is replaced by an empty
        // list on the next get.
        this.gpsTrailArray = gpsTrailArray;
    }

    /**
     * set idle time in milliseconds, convert to seconds
     *
     * @param idleTime - {@link double}, value in milliseconds
     */
    public void setIdleTime(final double idleTime) {
        // Takes milliseconds and stores seconds, the same as setDuration; for example, 4500 ms is
        // stored as 4.5.
        this.idleTime = idleTime / 1000;
    }

    /**
     * Method when called sets the Maximum speed attained during the Trip.
     *
     * @param maximumSpeed - {@link double}
     */
    public void setMaximumSpeed(final double maximumSpeed) {
        this.maximumSpeed = maximumSpeed;
    }

    /**
     * Method to add metadata to the trip
     *
     * @param metadata hold dynamic data attached to trip
     */
    public void setMetadata(final String metadata) {
        // Both branches end with the same sdk data stored. The null check only recreates the
        // holder first, so that getMetadata() has an object to read from.
        if (this.metadata == null) {
            this.metadata = new CoreEngineMetaData();
            this.metadata.setSdkData(metadata);
            return;
        }
        this.metadata.setSdkData(metadata);
    }

    /**
     * Method when called sets the Mileage covered at or over the maximum speed.
     *
     * @param mileageWhileSpeeding - {@link double}
     */
    public void setMileageWhileSpeeding(final double mileageWhileSpeeding) {
        this.mileageWhileSpeeding = mileageWhileSpeeding;
    }

    /**
     * Setter method for setting reference data which can be device id or member ID.
     * A null value is ignored.
     *
     * @param referenceData {@link String}
     */
    public void setReferenceData(final String referenceData) {
        // A null is ignored and the previous value kept, so this field never becomes null through
        // the setter. Its initial value is "".
        if (null != referenceData)
            this.referenceData = referenceData;
    }

    /**
     * Method when called sets the battery level at the start of trip.
     *
     * @param startBatteryLevel - {@link float}
     */
    public void setStartBatteryLevel(final float startBatteryLevel) {
        this.startBatteryLevel = startBatteryLevel;
    }

    /**
     * Method when called sets the Start Location of the Trip.
     *
     * @param startLocation - {@link String}
     */
    public void setStartLocation(final String startLocation) {
        this.startLocation = startLocation;
    }

    /**
     * Method when called sets the Start time of the Trip
     *
     * @param startTime - {@link String}
     * @deprecated use {@link #setTripStartDateTime(Date)} instead.
     */
    @Deprecated
    public void setStartTime(final String startTime) {
        this.startTime = startTime;
    }

    /**
     * Setter method trip termination reason
     *
     * @param reasonId termination reason of the trip
     */
    public void setTerminationId(final int reasonId) {
        this.terminationId = reasonId;
    }

    /**
     * Setter method trip termination reason
     *
     * @param reason termination reason of the trip
     */
    public void setTerminationType(final int reason) {
        this.terminationType = reason;
    }

    /**
     * set the trip end date and time in UTC date time object
     *
     * @param tripEndDateTime {@link Date}
     */
    public void setTripEndDateTime(final Date tripEndDateTime) {
        // Stores the Date reference, so later changes to the passed object show through.
        this.tripEndDateTime = tripEndDateTime;
    }

    /**
     * Setter method for trip ID which is created at the start of the trip.
     *
     * @param tripID {@link String}
     */
    public void setTripID(final String tripID) {
        this.tripID = tripID;
    }

    /**
     * Setter method for trip preamble array.
     *
     * @param tripPreambleArray - {@link CoreEngineLocation}
     */
    public void setTripPreambleArray(final List<CoreEngineLocation> tripPreambleArray) {
        // Stores the given list by reference without copying it. A null is replaced by an empty
        // list on the next get.
        this.tripPreambleArray = tripPreambleArray;
    }

    /**
     * set the trip start date time in UTC date time object
     *
     * @param tripStartDateTime {@link Date}
     */
    public void setTripStartDateTime(final Date tripStartDateTime) {
        // Stores the Date reference, so later changes to the passed object show through.
        this.tripStartDateTime = tripStartDateTime;
    }

    /**
     * Method to set the version of dem.
     *
     * @param demVersion - {@link String} demVersion
     */
    public void setVersion(final String demVersion) {
        this.demVersion = demVersion;
    }
}
