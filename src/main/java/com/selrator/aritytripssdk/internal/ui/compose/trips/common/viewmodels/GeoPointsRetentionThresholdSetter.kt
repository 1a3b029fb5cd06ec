/*
 * Copies the given day count into the view model's geo-points retention threshold each time it is
 * invoked.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels

private class GeoPointsRetentionThresholdSetter(
    private val viewModel: TripCommonRepositoryViewModel
) {
    operator fun invoke(
        key: String,
        days: Int
    ) {
        viewModel.tripGeoPointsRetentionInDaysThreshold = days
    }
}
