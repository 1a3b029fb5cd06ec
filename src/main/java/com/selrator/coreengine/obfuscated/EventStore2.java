package com.selrator.coreengine.obfuscated;

import java.util.TimeZone;

/**
 * The recording side the trip processors report to: detected events, log lines and the time zone
 * they format times in. TripRecordingService is the one the engine runs.
 */
public interface EventStore2 {

    TimeZone getTimeZone();

    boolean isEnabled();

    void saveEvent(EventData event, boolean isFromDrivingEngine);

    void logEvent(boolean isDebug, String source, String methodName, String... messages);

    void logMessages(String... messages);

    void setRetryCount(int i);
}
