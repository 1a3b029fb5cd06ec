package com.selrator.coreengine.obfuscated;

import com.selrator.coreengine.internalbeans.TimeZoneInfo;

/**
 * Engine state queries, plus setters for state, status and time zone.
 */
public interface EngineStateProvider {
    GpsFix getLatestFix();

    Enum getMode();

    boolean isAllowed(int i);

    boolean isWithinLimit(int first, int second);

    void setState(int i);

    void setStatus(int i);

    void setTimeZone(TimeZoneInfo timeZoneInfo);
}
