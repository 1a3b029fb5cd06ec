/*
 * Copies the given day count into the view model's trip retention threshold each time it is
 * invoked.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels

private class RetentionThresholdSetter(
    private val viewModel: TripCommonRepositoryViewModel
) {
    operator fun invoke(
        key: String,
        days: Int
    ) {
        viewModel.tripRetentionInDaysThreshold = days
    }
}
