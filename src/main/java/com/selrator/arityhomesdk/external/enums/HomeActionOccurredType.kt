package com.selrator.arityhomesdk.external.enums

/**
 * Describes the action occurred from within the home sdk. Each [HomeActionOccurredType] has a unique
 * code set which provides a simple way to identify which action occurred programmatically
 */
enum class HomeActionOccurredType(val code: Int) {
    /**
     * For requests made to view more information about what went wrong discovering a trip
     */
    SOMETHING_WENT_WRONG_BANNER_TAPPED(10001),

    /**
     * For requests made to view a trip card from the trip summary information card
     */
    SCORE_READY_INFORMATION_CARD_TAPPED(10002),

    /**
     * Codes 10001 onward also appear in the other enums, so a code alone doesn't identify its
     * enum.
     */
    SHOW_MIGRATION_WELCOME_CAROUSEL(10003)
}
