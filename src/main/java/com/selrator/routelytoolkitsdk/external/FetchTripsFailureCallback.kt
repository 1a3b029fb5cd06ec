/*
 * Adapts TripFetcher's failure handler into a function of trip id and exception, so fetchTrips can
 * pass it to that fetcher's fetch.
 */
package com.selrator.routelytoolkitsdk.external

import com.selrator.routelytoolkitsdk.internal.workers.fetchtrips.TripFetcher

/**
 * The failure callback to fetch trips
 */
internal class FetchTripsFailureCallback(private val tripFetcher: TripFetcher) :
    (String, Exception) -> Unit {

    override fun invoke(tripId: String, exception: Exception) =
        tripFetcher.handleFetchTripFailure(tripId, exception)
}
