/*
 * Trip payload that extends the engine's trip info with upload metadata, device details, config,
 * and timezone and event lists, each mapped to a JSON key through SerializedName. Callers fill it
 * through setters and the add methods, and event details are read back only as a read-only view.
 * clone gives a copy whose event list holds cloned events and whose timezone list is a new list of
 * the same elements.
 */
package com.selrator.coreengine.obfuscated;

import com.selrator.coreengine.beans.CoreEngineTripInfo;
import com.selrator.coreengine.internalbeans.TimeZoneInfo;
import com.google.gson.JsonObject;
import com.google.gson.annotations.SerializedName;

import java.util.ArrayList;
import java.util.Collection;
import java.util.Collections;
import java.util.List;

public class TripDetails extends CoreEngineTripInfo {

    @SerializedName("config")
    private JsonObject config;
    @SerializedName("configId")
    private String configId;

    @SerializedName("eventDetails")
    private List<TimedEventInfo> eventDetails;

    @SerializedName("featureSupport")
    private DeviceCapabilities featureSupport;

    @SerializedName("hostSDK")
    private String hostSDK = "";

    @SerializedName("locale")
    private String locale;

    @SerializedName("mobileAppDevice")
    private String mobileAppDevice = "";

    @SerializedName("mobileAppVersion")
    private String mobileAppVersion = "";

    /**
     * Device strings start empty and mobileOs starts as "A", so they serialize as those values
     * when no setter runs.
     */
    @SerializedName("mobileOs")
    private String mobileOs = "A";

    @SerializedName("mobileOsVersion")
    private String mobileOsVersion = "";

    @SerializedName("remoteConfigRef")
    private String remoteConfigRef;

    @SerializedName("timezone")
    private List<TimeZoneInfo> timezone;

    /**
     * The epoch fields are primitives, so they default to 0 and are always written to JSON.
     */
    @SerializedName("tripEnd_epoch")
    private long tripEndEpoch;

    @SerializedName("tripStart_epoch")
    private long tripStartEpoch;

    @SerializedName("tripUpload_TS")
    private String tripUploadTs = "";

    @SerializedName("tripUpload_epoch")
    private long tripUploadEpoch;

    /**
     * Sets the config.
     *
     * @param jsonObject the config to set
     */
    public void setConfig(JsonObject jsonObject) {
        this.config = jsonObject;
    }

    /**
     * Sets the hostSDK.
     *
     * @param str the hostSDK to set
     */
    public void setHostSDK(String hostSDK) {
        this.hostSDK = hostSDK;
    }

    /**
     * Sets the locale.
     *
     * @param str the locale to set
     */
    public void setLocale(String locale) {
        this.locale = locale;
    }

    /**
     * super.clone copies fields shallowly, so the lists are replaced here to keep list changes on
     * the copy from reaching this object.
     */
    public Object clone() throws CloneNotSupportedException {
        TripDetails tripDetails = (TripDetails) super.clone();
        if (this.eventDetails != null) {
            ArrayList arrayList = new ArrayList(this.eventDetails.size());
            for (TimedEventInfo next : this.eventDetails) {
                // Each event is cloned too, so edits to a copied event do not show in the
                // original.
                arrayList.add((TimedEventInfo) next.clone());
            }
            tripDetails.setEventDetails(arrayList);
        }
        if (this.timezone != null) {
            ArrayList arrayList2 = new ArrayList(this.timezone.size());
            // Timezone entries are shared, not cloned; only the list itself is new.
            arrayList2.addAll(this.timezone);
            tripDetails.setTimezone(arrayList2);
        }
        return tripDetails;
    }

    public void setMobileAppDevice(String mobileAppDevice) {
        this.mobileAppDevice = mobileAppDevice;
    }

    public void setMobileAppVersion(String mobileAppVersion) {
        this.mobileAppVersion = mobileAppVersion;
    }

    public void setMobileOsVersion(String mobileOsVersion) {
        this.mobileOsVersion = mobileOsVersion;
    }

    public void setRemoteConfigRef(String remoteConfigRef) {
        this.remoteConfigRef = remoteConfigRef;
    }

    public void setTripUploadTs(String tripUploadTs) {
        this.tripUploadTs = tripUploadTs;
    }

    public void setConfigId(String configId) {
        this.configId = configId;
    }



    public void setTripStartEpoch(long tripStartEpoch) {
        this.tripStartEpoch = tripStartEpoch;
    }

    public void setTripUploadEpoch(long tripUploadEpoch) {
        this.tripUploadEpoch = tripUploadEpoch;
    }

    /**
     * Creates the list on first read, so the result is never null. The returned view throws on add
     * or remove, so changes go through addEventDetail or addEventDetails.
     */
    public List<TimedEventInfo> getEventDetails() {
        if (this.eventDetails == null) {
            this.eventDetails = new ArrayList();
        }
        return Collections.unmodifiableList(this.eventDetails);
    }

    public List<TimeZoneInfo> getTimezone() {
        // Unlike getEventDetails, this returns the stored list itself, which may be null and can
        // be changed by the caller.
        return this.timezone;
    }

    public void setTimezone(List<TimeZoneInfo> list) {
        this.timezone = list;
    }

    public void addEventDetail(TimedEventInfo timedEventInfo) {
        if (this.eventDetails == null) {
            this.eventDetails = new ArrayList();
        }
        this.eventDetails.add(timedEventInfo);
    }

    /**
     * Appends every element of the collection in order; a null collection makes addAll throw
     * NullPointerException.
     */
    public void addEventDetails(Collection collection) {
        if (this.eventDetails == null) {
            this.eventDetails = new ArrayList();
        }
        this.eventDetails.addAll(collection);
    }

    /**
     * Stores the caller's list itself, so later changes made through the caller's reference show
     * here.
     */
    public void setEventDetails(List<TimedEventInfo> list) {
        this.eventDetails = list;
    }

    public void setFeatureSupport(DeviceCapabilities deviceCapabilities) {
        this.featureSupport = deviceCapabilities;
    }

    public void setTripEndEpoch(long tripEndEpoch) {
        this.tripEndEpoch = tripEndEpoch;
    }
}
