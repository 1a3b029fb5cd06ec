/*
 * Names four kinds of driving signal; getEntries exposes them as a Kotlin EnumEntries list built
 * once from values().
 */
package com.selrator.coreengine.obfuscated;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum DrivingSignal {
    COLLISION_AMD,
    ACCELERATION_AMD,
    MOTION_TRANSITION,
    PHONE_IN_HAND;

    public static EnumEntries<DrivingSignal> getEntries() {
        return entries;
    }

    private static final EnumEntries<DrivingSignal> entries = EnumEntriesKt.enumEntries(values());
}
