package com.selrator.coreengine.obfuscated;

/**
 * An implementation of {@link IntervalProvider} that returns the current system time in milliseconds.
 */
public final class SystemTimeSource implements IntervalProvider {

    @Override
    public long getInterval() {
        // Wall-clock epoch milliseconds, so the value jumps if the device clock is changed.
        return System.currentTimeMillis();
    }
}
