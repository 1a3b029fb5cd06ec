/*
 * Callback contract that receives a non-null TimedEventInfo whenever data becomes available.
 */
package com.selrator.coreengine.obfuscated;

import androidx.annotation.NonNull;

public interface DataListener {
    void onDataAvailable(@NonNull TimedEventInfo timedEventInfo);
}
