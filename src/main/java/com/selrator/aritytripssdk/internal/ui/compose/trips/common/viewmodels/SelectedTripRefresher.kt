/*
 * Converts a trip with events and trails into a complete trip details model, stores it as the
 * selected trip, then calls onRefreshed.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels

import com.selrator.aritytripssdk.internal.models.TripWithEventsAndTrails

internal class SelectedTripRefresher(
    private val viewModel: TripCommonRepositoryViewModel,
    private val trails: TripWithEventsAndTrails,
    private val onRefreshed: () -> Unit
) {
    suspend operator fun invoke() {
        // The assignment finishes before the callback, so onRefreshed sees the new selection.
        viewModel.selectedTrip =
            viewModel.tripWithEventsConverter.convertToCompleteTripDetailsModel(trails)

        onRefreshed()
    }
}
