/*
 * Fetches the complete details for one trip through the view model's tripsRepository and appends
 * them to a list supplied by the caller.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.vmConfirmationFlow.viewModels

import com.selrator.aritytripssdk.internal.models.CompleteTripDetailsModel
import com.selrator.aritytripssdk.internal.models.TripModel

internal class FirstTripsCollector(
    private val trips: ArrayList<CompleteTripDetailsModel>,
    private val viewModel: VMConfirmationViewModel,
    private val tripModel: TripModel,
) {

    /**
     * The list is changed in place, and each call adds one entry, so two calls append the same
     * trip twice.
     */
    suspend fun collect() {
        trips.add(
            viewModel.tripsRepository.fetchCompleteTripDetailsByTripId(tripModel.details.tripId)
        )
    }
}
