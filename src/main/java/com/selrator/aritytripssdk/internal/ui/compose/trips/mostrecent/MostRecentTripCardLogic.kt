package com.selrator.aritytripssdk.internal.ui.compose.trips.mostrecent

import com.selrator.aritytripssdk.internal.models.CompleteTripDetailsModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.logic.TripDisplayFormatter

/**
 * Decisions of the most recent trip card: whether there is a trip to show, and its title.
 */
class MostRecentTripCardLogic(
    private val tripDisplayFormatter: TripDisplayFormatter
) {
    // The repository hands over a default trip, with an empty id, while none is stored.
    fun hasTrip(mostRecentTrip: CompleteTripDetailsModel): Boolean =
        mostRecentTrip.trip.details.tripId.isNotEmpty()

    /**
     * The configured latest trip wording followed by the trip's day: today, yesterday or its date.
     */
    fun title(
        latestTripWording: String,
        mostRecentTrip: CompleteTripDetailsModel,
        today: String,
        yesterday: String
    ): String {
        val day = tripDisplayFormatter.yesterdayTodayOrDate(
            mostRecentTrip.trip.details.startTimeString,
            today,
            yesterday
        )
        return if (day.isEmpty()) latestTripWording else "$latestTripWording - $day"
    }
}
