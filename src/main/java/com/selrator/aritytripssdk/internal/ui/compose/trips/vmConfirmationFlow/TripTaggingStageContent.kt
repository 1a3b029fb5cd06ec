/*
 * Composable body for a padded content slot that picks which confirmation screen to show from the
 * view model's current stage. Each stage gets handler objects that either move the stage on
 * through updateStage or end the flow through tripTaggingFinishedCallback, which receives a
 * finished flag and the updated trip count. The flow runs from PRIMER to TRIP_TAGGING, then to
 * THANK_YOU or FINISH_TAGGING, and FINISH_TAGGING can go back to TRIP_TAGGING.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.vmConfirmationFlow

import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.fillMaxSize
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.foundation.layout.PaddingValues

import com.selrator.aritytripssdk.internal.ui.compose.trips.vmConfirmationFlow.enums.VmConfirmationStage
import com.selrator.routelytoolkitui.external.drawer.CommonDrawer

import kotlin.Unit

internal class TripTaggingStageContent(
    private val screen: VMTripConfirmationScreen,
    private val isContinuation: Boolean,
    private val drawer: CommonDrawer,
    private val drawerState: ModalBottomSheetState,
    private val tripTaggingFinishedCallback: (Boolean, Int) -> Unit
) : @Composable (PaddingValues) -> Unit {
    @Composable
    override fun invoke(paddingValues: PaddingValues) {
        // Padding from the caller is applied before filling the size, so the stage content fills
        // only the area inside that padding.
        Box(Modifier
            .padding(paddingValues)
            .fillMaxSize()) {
            // Any stage value not listed below renders nothing inside the box.
            when (screen.vmConfirmationViewModel.stage) {
                VmConfirmationStage.PRIMER -> screen.DisplayPrimer(isContinuation,
                                           screen.viewCreator,
                                           GoToTripTagging(screen),
                    PrimerTaggingFinishedCallback(tripTaggingFinishedCallback, screen))

                VmConfirmationStage.TRIP_TAGGING -> screen.DisplayTrips(
                    drawer,
                    drawerState,
                    screen.viewCreator,
                    GoToThankYou(screen),
                    GoToFinishTagging(screen)
                )

                // Declining at the finish screen reports false; only the thank-you path reports
                // true to the callback.
                VmConfirmationStage.FINISH_TAGGING -> screen.DisplayFinishTagging(screen.viewCreator,
                                                   RestartTripTagging(screen),
                                                   FinishTaggingDeclinedCallback(tripTaggingFinishedCallback, screen))

                VmConfirmationStage.THANK_YOU -> screen.DisplayThankYou(screen.viewCreator,
                                              FinishTaggingAcceptedCallback(tripTaggingFinishedCallback, screen))

                else -> {}
            }

        }
    }
}
