/*
 * Gson wrapper that pairs trip summary metadata with trip details under the JSON keys
 * "tripSummaryMetaData" and "tripSummaryUpload". It has plain accessors and does no validation.
 */
package com.selrator.coreengine.obfuscated;

import com.google.gson.annotations.SerializedName;

public class TripSummaryEnvelope {
    @SerializedName("tripSummaryMetaData")
    private TripSummaryMetaData metaData;

    @SerializedName("tripSummaryUpload")
    private TripDetails upload;

    public TripSummaryMetaData getMetaData() {
        return this.metaData;
    }

    public TripDetails getUpload() {
        return this.upload;
    }

    public void setMetaData(TripSummaryMetaData tripInfo) {
        this.metaData = tripInfo;
    }

    public void setUpload(TripDetails tripDetails) {
        this.upload = tripDetails;
    }
}
