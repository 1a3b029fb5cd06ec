/*
 * Contract for a holder of items of type T whose list can be read, replaced wholesale or cleared.
 */
package com.selrator.coreengine.obfuscated;

import java.util.List;

public interface EventBuffer<T> {
    List<T> getItems();

    void setItems(List<T> arrayList);

    boolean clear();
}
