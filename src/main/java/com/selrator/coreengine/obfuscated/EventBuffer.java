package com.selrator.coreengine.obfuscated;

import java.util.List;

/**
 * Holds a raw List of items; clear reports its outcome as a boolean.
 */
public interface EventBuffer {
    List getItems();

    void setItems(List arrayList);

    boolean clear();
}
