/*
 * Turns a String callback into a refresh of one trip. The argument is ignored; the trip id always
 * comes from the tripDetails given at construction.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails

import com.selrator.aritytripssdk.internal.models.CompleteTripDetailsModel

internal class RefreshSelectedTripAction(
    private val screen: TripDetailsScreen,
    private val tripDetails: CompleteTripDetailsModel
) : (String) -> Unit {
    override fun invoke(it: String) {
        screen.tripCommonRepositoryViewModel.refreshSelectedTrip(tripDetails.trip.details.tripId)
    }
}
