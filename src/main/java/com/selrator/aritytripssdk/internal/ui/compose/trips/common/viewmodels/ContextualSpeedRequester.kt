/*
 * Recomputes one trip's contextual-speed distance from its stored details and writes it back,
 * calling onRefreshData only when the update returns a positive count.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels

internal class ContextualSpeedRequester(
    private val viewModel: TripCommonRepositoryViewModel,
    private val tripId: String,
    private val onRefreshData: () -> Unit
) {
    suspend operator fun invoke() {
        val model = viewModel.repository.fetchCompleteTripDetailsByTripId(tripId)
        // The feature flag and the mph threshold are read from the view model at call time, so
        // changes to them apply on the next run.
        val contextualSpeedDistance =
            viewModel.tripsMapViewModel.calculateContextualSpeedDistance(
                viewModel.tripFeatureEnabledViewModel.isContextualSpeedEnabled,
                model,
                viewModel.tripsMapViewModel.speedOverContextualSpeedThresholdMPH
            )

        viewModel.repository.updateContextualSpeedDistance(tripId, contextualSpeedDistance).apply {
            // A result of zero or less skips the refresh, so the UI is left as it is.
            if (this > 0) {
                onRefreshData()
            }
        }
    }
}
