/*
 * Adapts TripFetcher's success handler into a function of one ArityTripDetailModel; fetchTrips
 * builds it around the same fetcher that later calls it.
 */
package com.selrator.routelytoolkitsdk.external

import com.selrator.routelytoolkitsdk.external.models.ArityTripDetailModel
import com.selrator.routelytoolkitsdk.internal.workers.fetchtrips.TripFetcher

/**
 * The success callback to fetch trips
 */
internal class FetchTripsSuccessCallback(private val tripFetcher: TripFetcher) :
    (ArityTripDetailModel) -> Unit {

    override fun invoke(trip: ArityTripDetailModel) =
        tripFetcher.handleFetchTripSuccess(trip)
}
