package com.selrator.routely.enums

/**
 * name is a plain constructor parameter, not a property; each string equals the constant's own
 * name.
 */
enum class PopUpFlowType(name: String) {
    FIRST_X_TRIPS_CONFIRMATION("FIRST_X_TRIPS_CONFIRMATION"), //Flow to be started when first X trips has happened
    FIRST_X_TRIPS_CONTINUE("FIRST_X_TRIPS_CONTINUE"), //Flow to be continued/followed after first trip confirmation
    SAFETY_CRASH_DETECTION_SETUP("SAFETY_CRASH_DETECTION_SETUP") //Flow to set up safety crash detection
}
