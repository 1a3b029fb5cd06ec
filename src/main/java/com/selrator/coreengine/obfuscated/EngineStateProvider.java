/*
 * Gives monitors the engine's state: the latest GPS fix, the mode, objection flags they can set or
 * clear, and trip stopping.
 */
package com.selrator.coreengine.obfuscated;

import com.selrator.coreengine.internalbeans.TimeZoneInfo;

public interface EngineStateProvider {
    GpsFix getLatestFix();

    Enum getMode();

    boolean hasObjection(int flag);

    boolean stopTrip(int terminationType, int objection);

    void addObjection(int flag);

    void removeObjection(int objection);

    void setTimeZone(TimeZoneInfo timeZoneInfo);
}
