package com.selrator.sensor.beans;

import java.util.HashMap;
import java.util.Map;

/**
 * An error reported by a sensor source: a numeric code, and its description kept in the
 * additional info under "LocalizedDescription", beside any other details the reporter adds.
 */
public class SensorError {

    private final int errorCode;
    private final Map<String, Object> additionalInfo = new HashMap<>();

    public SensorError(int errorCode, String localizedDescription) {
        this.errorCode = errorCode;
        additionalInfo.put("LocalizedDescription", localizedDescription);
    }

    public int getErrorCode() {
        return errorCode;
    }

    public Map<String, Object> getAdditionalInfo() {
        return additionalInfo;
    }

    public void addAdditionalInfo(String key, Object value) {
        additionalInfo.put(key, value);
    }

    @Override
    public String toString() {
        return "SensorError(" + errorCode + ", " + additionalInfo + ")";
    }
}
