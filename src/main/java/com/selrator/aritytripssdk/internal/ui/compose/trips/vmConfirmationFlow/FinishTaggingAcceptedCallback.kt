/*
 * Reports an accepted finish to the callback, passing true with the view model's current count of
 * updated trips.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.vmConfirmationFlow

internal class FinishTaggingAcceptedCallback(
    private val callback: (Boolean, Int) -> Unit,
    private val screen: VMTripConfirmationScreen
) : () -> Unit {
    override fun invoke() {
        callback(true, screen.vmConfirmationViewModel.getCountOfUpdatedTrips())
    }
}
