package com.selrator.coreengine.beans;

import com.google.gson.annotations.SerializedName;

/**
 * The trip's "metadata" object: the data the host SDK attaches to a trip, kept as text.
 */
public class CoreEngineMetaData implements Cloneable {

    @SerializedName("sdkData")
    private String sdkData = "";

    public String getSdkData() {
        return sdkData;
    }

    public void setSdkData(String sdkData) {
        this.sdkData = sdkData;
    }

    @Override
    public Object clone() throws CloneNotSupportedException {
        return super.clone();
    }
}
