/*
 * Reports when a timeout, read once from the keepAlive event config, has passed since the first
 * call to hasDetectionTimedOut. The first call only records the start time, and later calls
 * compare against it.
 */
package com.selrator.coreengine.obfuscated;

import kotlinx.serialization.KSerializer;

/**
 * Checks whether drive detection has been running longer than the remote config keep alive timeout
 */
public class DriveTimeoutChecker {

    private static final String TAG = "DDT";
    private final long timeoutMillis;
    private long lastDetectionTime = 0;

    public DriveTimeoutChecker() {
        this(new KeepAliveEventConfig(), KeepAliveEventConfig.Companion.serializer());
    }

    public DriveTimeoutChecker(KeepAliveEventConfig newConfig, KSerializer serializer) {
        this.timeoutMillis = computeTimeout(newConfig, serializer);
    }

    private long computeTimeout(KeepAliveEventConfig newConfig, KSerializer serializer) {
        KeepAliveEventConfig config = (KeepAliveEventConfig) ConfigManager.getEventConfigOrDefault("keepAlive", serializer, newConfig);

        // The config holds seconds, so 300 seconds become 300000 ms here.
        return (long) config.getForegroundTimeoutSeconds() * 1000;
    }

    public boolean hasDetectionTimedOut(long currentTimeMillis) {
        boolean hasDetectionTimedOut = false;

        // lastDetectionTime is never reset, so once the timeout has passed, later calls also
        // return true; for example, with a 300000 ms timeout started at 1000, every call from
        // 301000 onward reports a timeout.
        if (lastDetectionTime != 0 && currentTimeMillis - lastDetectionTime >= timeoutMillis) {
            CoreLogger.logTrace(TAG, "hasDetectionTimedOut", "Drive detection has timeout out!!");
            hasDetectionTimedOut = true;
        } else if (lastDetectionTime == 0) {
            lastDetectionTime = currentTimeMillis;
        }

        return hasDetectionTimedOut;
    }

}
