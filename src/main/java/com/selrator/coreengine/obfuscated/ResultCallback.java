package com.selrator.coreengine.obfuscated;

/**
 * Interface to get callback when the result is available.
 */
public interface ResultCallback {
    /**
     * Triggered when the data is available.
     * @param object Response object containing data.
     */
    void onResult(Object object);
}
