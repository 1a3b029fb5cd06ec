/*
 * Acts as an (Int) -> Unit callback that opens the vehicle-mode drawer for the view model's
 * current trip, launched on the given scope. Once the user picks a mode, the completion callback
 * of updateVehicleMode closes the drawer, shows a confirmation tick and advances the pager. It
 * then hides the tick, increments the updated-trip count and logs the chosen mode through
 * tripsAnalogueRecorder.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.vmConfirmationFlow

import androidx.compose.foundation.pager.PagerState
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.MutableState

import com.selrator.routelytoolkitui.external.drawer.CommonDrawer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.delay
import kotlinx.coroutines.launch

internal class ShowVehicleModeDrawerCallback(
    private val scope: CoroutineScope,
    private val screen: VMTripConfirmationScreen,
    private val drawer: CommonDrawer,
    private val drawerState: ModalBottomSheetState,
    private val darkMode: Boolean,
    private val tickVisible: MutableState<Boolean>,
    private val pagerState: PagerState,
    private val handleNextScreen: () -> Unit
) : (Int) -> Unit {
    override fun invoke(currentTripIndex: Int) {
        // The trip shown comes from vmConfirmationViewModel.currentTrip rather than from the
        // passed index.
        scope.launch {
            // Call CommonDrawerBehaviour.showVehicleModeDrawer
            screen.commonDrawerBehaviour.showVehicleModeDrawer(
                screen.vmConfirmationViewModel.firstTrips[screen.vmConfirmationViewModel.currentTrip].trip.details,
                drawer,
                drawerState,
                screen.tripDisplayViewModel.vehicleModeDrawerTitle,
                screen.tripDisplayViewModel.vehicleModeDrawerSubtitle,
                darkMode,
                { tripId, vehicleMode ->
                    screen.vmConfirmationViewModel.updateVehicleMode(
                        tripId, vehicleMode
                    ) {
                        // A fresh coroutine is launched here because the completion lambda is not
                        // itself a coroutine, and delay can only run inside one.
                        scope.launch {
                            screen.commonDrawerBehaviour.closeDrawer(drawer, drawerState)
                            tickVisible.value = true
                            pagerState.moveToNextTrip(screen, handleNextScreen, scope)

                            // Keep the confirmation tick on screen for a second
                            delay(1000L)
                            tickVisible.value = false

                            // The count and the recorder event follow the one-second delay, so
                            // cancelling scope during that second skips both.
                            screen.vmConfirmationViewModel.incrementCountOfUpdatedTrips()
                            screen.tripsAnalogueRecorder.analogueEventTripTaggingVehicleModeChanged(
                                vehicleMode.name
                            )
                        }
                    }
                },
                screen.tripCommonRepositoryViewModel,
                scope
            )
        }
    }
}
