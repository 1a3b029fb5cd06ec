/*
 * Pairs a permission state with a timestamp for Gson, which writes them under the JSON keys ts and
 * permState; only setters are defined here.
 */
package com.selrator.coreengine.obfuscated;

import com.google.gson.annotations.SerializedName;

/**
 * Timestamped permission state, serialized with Gson.
 */
public class StoredEvent {

    @SerializedName("ts")
    private long timestamp;
    @SerializedName("permState")
    private int permissionState;

    public void setTimestamp(long timestamp) {
        this.timestamp = timestamp;
    }


    public void setPermissionState(int state) {
        permissionState = state;
    }

}
