package com.selrator.coreengine.obfuscated;

import java.util.List;

/**
 * Same as EventBuffer, plus a TripDetectionEvent listener set on the buffer.
 */
public interface ListenableEventBuffer {
    List getItems();

    void setListener(TripDetectionEvent tripDetectionEvent);

    void setItems(List arrayList);

    boolean clear();
}
