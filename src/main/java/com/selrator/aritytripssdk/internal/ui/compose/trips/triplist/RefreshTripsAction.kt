/*
 * Refresh callback: reloads the most recent trip, then the trip ids in the current time frame.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.triplist

internal class RefreshTripsAction(private val screen: TripListScreen) : () -> Unit {
    override fun invoke() {
        screen.tripsCommonRepositoryViewModel.refreshMostRecentTrip()
        screen.tripsCommonRepositoryViewModel.refreshAllTripIdsInTimeFrame()
    }
}
