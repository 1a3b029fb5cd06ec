/*
 * Moves the flow from the primer to the TRIP_TAGGING stage, which TripTaggingStageContent maps to
 * DisplayTrips; it is the primer's forward action.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.vmConfirmationFlow

import com.selrator.aritytripssdk.internal.ui.compose.trips.vmConfirmationFlow.enums.VmConfirmationStage

internal class GoToTripTagging(private val screen: VMTripConfirmationScreen) :
    () -> Unit {
    override fun invoke() {
        screen.vmConfirmationViewModel.updateStage(VmConfirmationStage.TRIP_TAGGING)
    }
}
