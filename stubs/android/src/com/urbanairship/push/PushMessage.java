// Stand-in for the Airship SDK (com.urbanairship, not served on Maven Central): the called members only.
// A push message as its data map (the keys below); getExtra reads any other key, e.g. the app's own extras.
package com.urbanairship.push;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public class PushMessage {
    public static final String EXTRA_ALERT = "com.urbanairship.push.ALERT";
    public static final String EXTRA_SEND_ID = "com.urbanairship.push.PUSH_ID";
    public static final String EXTRA_TITLE = "com.urbanairship.title";
    public static final String EXTRA_SUMMARY = "com.urbanairship.summary";
    public static final String EXTRA_ACTIONS = "com.urbanairship.actions";
    public static final String EXTRA_NOTIFICATION_CHANNEL = "com.urbanairship.notification_channel";

    private final Map<String, String> data;

    public PushMessage(Map<String, String> data) { this.data = new HashMap<>(data); }

    public String getAlert() { return data.get(EXTRA_ALERT); }

    public String getTitle() { return data.get(EXTRA_TITLE); }

    public String getSummary() { return data.get(EXTRA_SUMMARY); }

    public String getSendId() { return data.get(EXTRA_SEND_ID); }

    public String getActionsPayload() { return data.get(EXTRA_ACTIONS); }

    public String getNotificationChannel(String defaultChannel) {
        String channel = data.get(EXTRA_NOTIFICATION_CHANNEL);
        return channel == null ? defaultChannel : channel;
    }

    public String getExtra(String key) { return data.get(key); }

    public Bundle getPushBundle() {
        Bundle bundle = new Bundle();
        for (Map.Entry<String, String> entry : data.entrySet()) {
            bundle.putString(entry.getKey(), entry.getValue());
        }
        return bundle;
    }

    @Override
    public String toString() { return data.toString(); }
}
