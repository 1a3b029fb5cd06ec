/*
 * Event record extending CoreEngineEventInfo with start and end epochs, optional JSON details and
 * a float output array, each serialized by Gson under the given names.
 */
package com.selrator.coreengine.obfuscated;

import com.selrator.coreengine.beans.CoreEngineEventInfo;
import com.google.gson.JsonElement;
import com.google.gson.annotations.SerializedName;

public class TimedEventInfo extends CoreEngineEventInfo {

    @SerializedName("eventStart_epoch")
    private long eventStartEpoch;

    @SerializedName("eventEnd_epoch")
    private long eventEndEpoch;

    /**
     * Stays null unless set, and Gson omits null fields by default.
     */
    @SerializedName("supplementalEventDetails")
    private JsonElement supplementalEventDetails = null;

    @SerializedName("eventOutput")
    private float [] eventOutput;

    public TimedEventInfo() {
        super();
    }

    public void setEventOutput(float[] eventOutput) {
        this.eventOutput = eventOutput;
    }

    public long getEventStartEpoch() {
        return eventStartEpoch;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        TimedEventInfo eventDetail = (TimedEventInfo) super.clone();
        // Only eventOutput is replaced here, with a copy of the array, so a clone never shares it
        // with the original. A null array becomes an empty one, so a clone always has non-null
        // output.
        eventDetail.setEventOutput(eventOutput != null ? eventOutput.clone() : new float[0]);
        return eventDetail;
    }

    public long getEventEndEpoch() {
        return eventEndEpoch;
    }

    public void setEventStartEpoch(long eventStartEpoch) {
        this.eventStartEpoch = eventStartEpoch;
    }

    public void setEventEndEpoch(long eventEndEpoch) {
        this.eventEndEpoch = eventEndEpoch;
    }

    public void setSupplementalEventDetails(JsonElement supplementalEventDetails) {
        this.supplementalEventDetails = supplementalEventDetails;
    }
}
