/*
 * Ends tagging from the primer, reporting false with the current updated-trip count, the same
 * values FinishTaggingDeclinedCallback sends.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.vmConfirmationFlow

internal class PrimerTaggingFinishedCallback(
    private val callback: (Boolean, Int) -> Unit,
    private val screen: VMTripConfirmationScreen
) : () -> Unit {
    override fun invoke() {
        callback(false, screen.vmConfirmationViewModel.getCountOfUpdatedTrips())
    }
}
