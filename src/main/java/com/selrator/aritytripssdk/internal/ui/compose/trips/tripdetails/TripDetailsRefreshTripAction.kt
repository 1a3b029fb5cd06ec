/*
 * String callback that ignores its argument and asks the screen's view model to refresh the trip
 * whose id was fixed at construction.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails

class TripDetailsRefreshTripAction(
    private val screen: TripDetailsScreen,
    private val tripId: String
) : (String) -> Unit {
    override fun invoke(it: String) {
        screen.tripCommonRepositoryViewModel.refreshSelectedTrip(
            tripId = tripId
        )
    }
}
