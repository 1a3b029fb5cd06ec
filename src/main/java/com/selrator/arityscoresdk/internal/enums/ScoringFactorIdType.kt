package com.selrator.arityscoresdk.internal.enums

/**
 * This enum class represents the various ScoringFactor Id Type
 */
enum class ScoringFactorIdType {
    /**
     * Reordering these constants changes their ordinal values and the order returned by entries.
     */
    DISTRACTED_DRIVING,
    HIGH_SPEED,
    SUDDEN_BRAKING,
    TIME_OF_DAY
}
