/*
 * Data categories, each tagged with a private integer code, using 1 to 9 without 4.
 */
package com.selrator.coreengine.obfuscated;

public enum DataCategory {
    PRIVACY(1),
    TRIP_SUMMARY(2),
    COMMON_EVENT_PAYLOAD(3),
    DEBUG_RAW_DATA(5),
    INTERNAL_CONFIG(6),
    LOG_FILE(7),
    HEARTBEAT(8),
    EVENT_FILE(9);

    private int value;

    DataCategory(int intVal) {
        value = intVal;
    }
}
