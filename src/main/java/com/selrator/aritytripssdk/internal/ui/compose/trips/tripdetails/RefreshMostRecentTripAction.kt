/*
 * Exposes a no-argument callback that asks the screen's trip view model to refresh the most recent
 * trip.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails

internal class RefreshMostRecentTripAction(
    private val screen: TripDetailsScreen
) : () -> Unit {
    override fun invoke() {
        screen.tripCommonRepositoryViewModel.refreshMostRecentTrip()
    }
}
