package com.selrator.arityhomesdk.external.enums

/**
 * The possible composables that can appear on the Home screen
 *
 * @param code unique numeric code for Composable types
 */
enum class HomeRequestedComposableType(val code: Int) {

    /**
     * Error banner code for a trip sync failure
     */
    SOMETHING_WENT_WRONG(10001),

    /**
     * The most recent trip discovered
     */
    MOST_RECENT_TRIP(10002),

    /**
     * Streak Card
     */
    STREAKS(10003),

    /**
     * The Trips Summary Banner
     */
    TRIPS_SUMMARY_BANNER(10004),

    /**
     * Contact us card
     */
    CONTACT_US(10005),

    /**
     * Card displayed in Score Card for a user's first trip if not completed so that they can set up CD
     */
    CRASH_DETECTION_SETUP_CARD(10006),
}
