/*
 * Timestamp rate limiter: a timestamp passes only if it is at least baseInterval minus tolerance
 * after the last one that passed. A timestamp that passes becomes the new reference.
 */
package com.selrator.coreengine.obfuscated;

public final class TimeThrottle {
    private final float baseInterval;
    private final float tolerance;
    private long lastTime;

    public TimeThrottle(float baseInterval, float tolerance) {
        this.baseInterval = baseInterval;
        this.tolerance = tolerance;
    }

    public final boolean isThrottled(long timestamp) {
        // Example: base 100, tolerance 10, last 0. A timestamp of 95 passes and becomes last; 180
        // is then throttled because 85 < 90.
        if (timestamp - this.lastTime >= this.baseInterval - this.tolerance) {
            this.lastTime = timestamp;
            return false;
        } else {
            return true;
        }
    }
}
