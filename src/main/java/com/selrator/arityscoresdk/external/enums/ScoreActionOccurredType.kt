package com.selrator.arityscoresdk.external.enums

/**
 * Each entry carries a fixed numeric code alongside its name.
 */
enum class ScoreActionOccurredType(val code: Int) {
    /** The user tapped something */
    SOMETHING_WAS_TAPPED(30001)
}
