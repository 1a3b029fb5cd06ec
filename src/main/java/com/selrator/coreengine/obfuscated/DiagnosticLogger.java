/*
 * Declares what a diagnostic logger offers: an enabled flag, a time zone, event and message
 * logging, ending trip recording, and saving LocationEvent objects.
 */
package com.selrator.coreengine.obfuscated;

import java.util.TimeZone;

/**
 * Simple logger to record messages
 */
public interface DiagnosticLogger {
    boolean isEnabled();

    TimeZone getTimeZone();

    void logEvent(boolean isError, String tag, String methodName, String... appContext);

    void logMessages(String... appContext);

    void stopTripRecording(int terminationType);

    void saveEvent(LocationEvent event, boolean drivingEvent);
}
