/*
 * Handles a vehicle mode choice in one coroutine. It closes the drawer, syncs the trip list and
 * then the given trip, shows a success or error snackbar depending on markAsCar, and finally
 * returns to the home tab.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.SnackbarHostState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class VehicleModeSelectionCallback(
    private val scope: CoroutineScope,
    private val screen: TripDetailsScreen,
    private val state: ModalBottomSheetState,
    private val tripId: String,
    private val onHomeTabClicked: () -> Unit,
    private val snackbarHostState: SnackbarHostState
) : (Boolean) -> Unit {
    override fun invoke(markAsCar: Boolean) {
        scope.launch {
            screen.commonDrawerBehaviour.closeDrawer(
                screen.commonDrawer,
                state
            )
            screen.tripCommonRepositoryViewModel.syncTripListWithRepo()
            screen.tripCommonRepositoryViewModel.syncSpecificTripWithRepo(
                tripId,
                SpecificTripSyncCallback(
                    screen,
                    tripId
                )
            )

            // Each snackbar is launched in its own coroutine, so onHomeTabClicked is called
            // without waiting for the snackbar to finish.
            when (markAsCar) {
                true -> {
                    scope.launch {
                        screen.snackbarSuccessConfig(snackbarHostState)
                    }
                }

                false -> {
                    scope.launch {
                        screen.snackBarErrorConfig(snackbarHostState)
                    }
                }
            }
            onHomeTabClicked()
        }
    }
}
