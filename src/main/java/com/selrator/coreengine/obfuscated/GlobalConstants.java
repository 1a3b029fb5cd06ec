/*
 * Holds shared flags, locale and interval; debugLogging and intervalMillis read debugEnabled only
 * when their type is initialized (1000 vs 10000 ms).
 */
package com.selrator.coreengine.obfuscated;

import java.util.Locale;

public abstract class GlobalConstants {
    @SuppressWarnings("WeakerAccess")
    public static boolean debugEnabled;

    public final static boolean stagingEnabled = false;

    @SuppressWarnings("WeakerAccess")
    public final static boolean debugLogging = debugEnabled;

    public final static Locale defaultLocale = Locale.US;

    public interface IntervalConstants {
        long intervalMillis = debugEnabled ? 1000L : 10000;
    }
}
