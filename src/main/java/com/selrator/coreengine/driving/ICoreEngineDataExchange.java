package com.selrator.coreengine.driving;

import org.json.JSONObject;

/**
 * Receives what the engine hands to the app instead of uploading it (data exchange mode): the
 * advertising id record, each event payload (a collision among them) and each trip summary.
 */
public interface ICoreEngineDataExchange {

    void onReceiveAdIdDataExchange(JSONObject adIdJsonObject);

    void onReceiveEventDataExchange(JSONObject payload, String tripId, int eventType, float eventConfidence);

    void onReceiveTripDataExchange(JSONObject payload, String tripId);
}
