/*
 * Reports a declined finish to the callback, passing false with the view model's current count of
 * updated trips.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.vmConfirmationFlow

internal class FinishTaggingDeclinedCallback(
    private val callback: (Boolean, Int) -> Unit,
    private val screen: VMTripConfirmationScreen
) : () -> Unit {
    override fun invoke() {
        callback(false, screen.vmConfirmationViewModel.getCountOfUpdatedTrips())
    }
}
