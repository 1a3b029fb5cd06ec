/*
 * Moves the confirmation flow to the FINISH_TAGGING stage, which the stage switch in
 * TripTaggingStageContent maps to DisplayFinishTagging.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.vmConfirmationFlow

import com.selrator.aritytripssdk.internal.ui.compose.trips.vmConfirmationFlow.enums.VmConfirmationStage

internal class GoToFinishTagging(private val screen: VMTripConfirmationScreen) : () -> Unit {
    override fun invoke() {
        screen.vmConfirmationViewModel.updateStage(VmConfirmationStage.FINISH_TAGGING)
    }
}
