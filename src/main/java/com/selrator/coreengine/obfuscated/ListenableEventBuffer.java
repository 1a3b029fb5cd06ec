package com.selrator.coreengine.obfuscated;

import java.util.List;

/**
 * Same as EventBuffer, plus a TripDetectionLocalData listener set on the buffer.
 */
public interface ListenableEventBuffer {
    List getItems();

    void setListener(TripDetectionLocalData tripDetectionEvent);

    void setItems(List arrayList);

    boolean clear();
}
