package com.selrator.routelytoolkitsdk.external.enums

/**
 * One mutable value shared across the whole module; starts at zero.
 */
internal var index = 0

/**
 * Kinds of actions the SDK toolkit reports through its action-occurred callback.
 */
enum class AritySDKActionOccurredType {
    ACTION_OCCURRED_TYPE,
    TRIP,
    BADGE,
    STREAK
}
