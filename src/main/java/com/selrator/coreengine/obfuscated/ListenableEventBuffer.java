package com.selrator.coreengine.obfuscated;

import java.util.List;

/**
 * Same as EventBuffer, plus a TripDetectionLocalData listener set on the buffer.
 */
public interface ListenableEventBuffer<T> {
    List<T> getItems();

    void setListener(T tripDetectionEvent);

    void setItems(List<T> arrayList);

    boolean clear();
}
