/*
 * Int callback that launches a coroutine on the held scope, opens the trip termination drawer for
 * one fixed termination reason, and then records a tapped-trip-termination event. Reason texts,
 * the battery and storage minimums and the program name come from the screen's
 * tripDisplayViewModel. The warning colour comes from tripColoursViewModel for the dark-mode flag.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.ui.graphics.Color
import androidx.compose.ui.graphics.toArgb

import com.selrator.aritytripssdk.internal.enums.TripTerminationReasonType

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TripTerminationPromptAction(
    private val scope: CoroutineScope,
    private val screen: TripDetailsScreen,
    private val state: ModalBottomSheetState,
    private val tripTerminationReasonType: TripTerminationReasonType,
    private val isDarkMode: Boolean,
    private val otherTripTerminationReasonsIconColour: Color
) : (Int) -> Unit {
    /**
     * The Int argument is ignored, so every call shows the same prompt.
     */
    override fun invoke(value: Int) {
        scope.launch {
            // otherReasonsIconHex is "#" plus toHexString of the ARGB int. For example, opaque red
            // 0xFFFF0000 gives "#ffff0000". An alpha below 0x10 loses its leading zero digits, so
            // the result has fewer than eight digits.
            screen.commonDrawerBehaviour.showTripTerminationDrawer(
                drawer = screen.commonDrawer,
                drawerState = state,
                tripTerminationReasonType = tripTerminationReasonType,
                tripEndOtherReasons = screen.tripDisplayViewModel.tripEndOtherReasons,
                minimumBatteryPercentageWhenUnplugged = screen.tripDisplayViewModel.minimumBatteryPercentageWhenUnplugged,
                minimumStorageInMB = screen.tripDisplayViewModel.minimumStorageInMB,
                warningStatusColourHex = screen.tripColoursViewModel.fetchWarningStatusColour(
                    isDarkMode = isDarkMode
                ),
                otherReasonsIconHex = "#" + Integer.toHexString(otherTripTerminationReasonsIconColour.toArgb()),
                programName = screen.tripDisplayViewModel.programName
            )
            // Recorded in the same coroutine, after the drawer call returns.
            screen.tripsAnalogueRecorder.analogueEventTripDetailsTappedTripTermination()
        }
    }
}
