/*
 * Defines the Int codes for the trip list filter choices.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.triplist

internal class TripListFilterConstants {
    /**
     * Any code outside these three, including null, leaves the trip list unfiltered.
     */
    object FilterOptions {
        const val TRIP_LIST_FILTER_ALL_TRIPS = 1
        const val TRIP_LIST_FILTER_DRIVING_TRIPS = 2
        const val TRIP_LIST_FILTER_TRIPS_WITH_EVENTS = 3
    }
}
