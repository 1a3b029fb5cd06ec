package com.selrator.routely.core.enums

/**
 * Top-level mutable counter, visible only within this file, starting at zero.
 */
private var index = 0

/**
 * Kinds of trips actions that can lead to an outgoing notification or screen view.
 */
enum class TripsActionOccurredType {
    STREAKS_UPDATE,
    BADGE_EARNED,
    TRIP_UPDATE,
    TRIP_DETAILS,
    REWARDS_STAGE
}
