/*
 * Contract for anything that supplies an interval as a long value.
 */
package com.selrator.coreengine.obfuscated;

public interface IntervalProvider {
    long getInterval();
}
