package com.selrator.coreengine.obfuscated;

/**
 * Callback for Driving Engine Status.
 */
public interface StatusListener {
    /**
     * Driving Engine Status Callback.
     *
     * @param message status message
     */
    void onMessage(String message);

    /**
     * Unlike onMessage, passes a flag along with the data string.
     */
    void onStatusChanged(boolean statusChanged, String data);
}
