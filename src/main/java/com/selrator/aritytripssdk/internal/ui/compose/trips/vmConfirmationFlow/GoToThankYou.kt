/*
 * Moves the confirmation flow to the THANK_YOU stage, which TripTaggingStageContent maps to
 * DisplayThankYou when it hands this to DisplayTrips.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.vmConfirmationFlow

import com.selrator.aritytripssdk.internal.ui.compose.trips.vmConfirmationFlow.enums.VmConfirmationStage

internal class GoToThankYou(private val screen: VMTripConfirmationScreen) : () -> Unit {
    override fun invoke() {
        screen.vmConfirmationViewModel.updateStage(VmConfirmationStage.THANK_YOU)
    }
}
