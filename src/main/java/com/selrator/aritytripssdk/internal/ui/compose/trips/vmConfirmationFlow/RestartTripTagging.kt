/*
 * Sets the stage back to TRIP_TAGGING, as GoToTripTagging does; TripTaggingStageContent passes it
 * to the finish tagging screen.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.vmConfirmationFlow

import com.selrator.aritytripssdk.internal.ui.compose.trips.vmConfirmationFlow.enums.VmConfirmationStage

internal class RestartTripTagging(private val screen: VMTripConfirmationScreen) :
    () -> Unit {
    override fun invoke() {
        screen.vmConfirmationViewModel.updateStage(VmConfirmationStage.TRIP_TAGGING)
    }
}
