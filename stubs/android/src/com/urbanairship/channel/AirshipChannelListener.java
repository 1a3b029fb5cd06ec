// Stand-in for the Airship SDK (com.urbanairship, not served on Maven Central): the called members only.
package com.urbanairship.channel;

public interface AirshipChannelListener {
    void onChannelCreated(String channelId);
}
