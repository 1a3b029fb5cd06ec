package com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails

/**
 * Run once a trip has been read again from the repository: the details screen reloads it as the
 * selected trip.
 */
internal class SpecificTripSyncCallback(
    private val screen: TripDetailsScreen,
    private val tripId: String
) : (String) -> Unit {
    override fun invoke(syncedTripId: String) {
        screen.tripCommonRepositoryViewModel.refreshSelectedTrip(tripId)
    }
}
