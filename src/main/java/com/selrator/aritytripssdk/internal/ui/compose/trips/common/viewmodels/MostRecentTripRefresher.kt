/*
 * Stores a complete trip as the view model's most recent trip and then notifies the caller.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels

import com.selrator.aritytripssdk.internal.models.CompleteTripDetailsModel

internal class MostRecentTripRefresher(
    private val viewModel: TripCommonRepositoryViewModel,
    private val completeTrip: CompleteTripDetailsModel,
    private val onRefreshed: () -> Unit
) {
    suspend operator fun invoke() {
        // A trip with an empty id leaves the previous most recent trip in place, but onRefreshed
        // still runs.
        if (completeTrip.trip.details.tripId.isNotEmpty()) {
            viewModel.mostRecentTrip = completeTrip
        }

        onRefreshed()
    }
}
