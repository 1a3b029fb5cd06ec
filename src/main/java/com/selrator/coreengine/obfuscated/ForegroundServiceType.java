/*
 * Single-constant enum of foreground service kinds; entries holds values() as a Kotlin EnumEntries
 * list.
 */
package com.selrator.coreengine.obfuscated;

import kotlin.enums.EnumEntries;
import kotlin.enums.EnumEntriesKt;

public enum ForegroundServiceType {

    DRIVE_DETECTION_FOREGROUND_SERVICE;

    private static final EnumEntries entries = EnumEntriesKt.enumEntries(values());

}
