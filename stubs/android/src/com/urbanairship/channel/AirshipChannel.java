// Stand-in for the Airship SDK (com.urbanairship, not served on Maven Central): the called members only.
// The channel id is made once, after take off, and handed to the channel listeners.
package com.urbanairship.channel;

import java.util.List;
import java.util.UUID;
import java.util.concurrent.CopyOnWriteArrayList;

public class AirshipChannel {
    private final List<AirshipChannelListener> listeners = new CopyOnWriteArrayList<>();
    private volatile String id;

    public String getId() { return id; }

    public void addChannelListener(AirshipChannelListener listener) { listeners.add(listener); }

    public void create() {
        if (id != null) {
            return;
        }
        id = UUID.randomUUID().toString();
        for (AirshipChannelListener listener : listeners) {
            listener.onChannelCreated(id);
        }
    }
}
