/*
 * Holds the four string fields of a trip summary's metadata, which Gson reads and writes under the
 * keys in the annotations. The first three are fixed at construction, and only the message type id
 * can change afterwards.
 */
package com.selrator.coreengine.obfuscated;

import com.google.gson.annotations.SerializedName;

/**
 * The metadata part of a trip summary upload: who sent it, when, and which message kind it is.
 */
public class TripSummaryMetaData {
    @SerializedName("deviceId")
    private String deviceId;

    @SerializedName("userId")
    private String userId;

    @SerializedName("message_timestamp")
    private String messageTimestamp;

    /**
     * Gson uses the JSON key message_type_id rather than the field name, so renaming this field
     * leaves the wire format as it is.
     */
    @SerializedName("message_type_id")
    private String messageId;

    public TripSummaryMetaData(String deviceId, String userId, String messageTimestamp, String messageId) {
        this.deviceId = deviceId;
        this.userId = userId;
        this.messageTimestamp = messageTimestamp;
        this.messageId = messageId;
    }

    public String getDeviceId() {
        return deviceId;
    }

    public String getUserId() {
        return userId;
    }

    public String getMessageTimestamp() {
        return messageTimestamp;
    }

    public String getMessageId() {
        return messageId;
    }

    /**
     * The only setter, so a metadata object can be reused for another message kind while keeping
     * the same device, user and timestamp.
     */
    public void setMessageId(String messageId) {
        this.messageId = messageId;
    }
}
