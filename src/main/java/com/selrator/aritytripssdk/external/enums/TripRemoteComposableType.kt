/*
 * Gives five trip composable kinds each a fixed integer code, from 20001 through 20005 in
 * declaration order.
 */
package com.selrator.aritytripssdk.external.enums

enum class TripRemoteComposableType(val code: Int) {
    MOST_RECENT_TRIP(20001),
    STREAKS(20002),
    TRIPS_SUMMARY_BANNER(20003),
    FIRST_X_TRIP_CONFIRMATION(20004),
    FIRST_X_TRIP_CONTINUE_CONFIRMATION(20005)
}
