/*
 * Opens the vehicle-mode drawer for one trip through a suspending no-argument call. It finds the
 * trip by id in the captured filtered list and passes its entity and the screen's drawer title and
 * subtitle to the shared drawer behaviour. The selection callback it supplies sends the chosen
 * mode back to the screen and then shows a success snackbar.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.triplist

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.snapshots.SnapshotStateMap

import com.selrator.aritytripssdk.internal.models.TripWithEvents

import java.util.ArrayList

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class VehicleModeDrawerLauncher(
    private val selectedFilterTripList: ArrayList<TripWithEvents>,
    private val tripId: String,
    private val screen: TripListScreen,
    private val state: ModalBottomSheetState,
    private val isDisplayDarkMode: Boolean,
    private val scope: CoroutineScope,
    private val checkedCount: Int,
    private val snackbarHostState: SnackbarHostState,
    private val checkboxMap: SnapshotStateMap<String, Boolean>
) {
    // Opens the vehicle mode drawer for the selected trip, if it is in the filtered list
    suspend operator fun invoke() {
        // find returns the first trip whose id matches, so duplicate ids resolve to the earliest
        // entry in the list.
        val tripData = selectedFilterTripList.find { it.tripEntity.tripId == tripId }
        // If no trip matches, no drawer is shown and the call returns without error.
        tripData?.let {
            screen.commonDrawerBehaviour.showVehicleModeDrawer(
                it.tripEntity,
                screen.commonDrawer,
                state,
                screen.tripDisplayViewModel.vehicleModeDrawerTitle,
                screen.tripDisplayViewModel.vehicleModeDrawerSubtitle,
                isDisplayDarkMode,
                { mTripId, vehicleModeType ->
                    screen.handleVehicleModeSelectionCallback(
                        selectedFilterTripList,
                        scope, state, checkedCount,
                        snackbarHostState, checkboxMap,
                        mTripId, vehicleModeType
                    )
                    // This runs after the selection handler returns, and it is launched in the
                    // captured scope because the drawer callback cannot suspend.
                    scope.launch { screen.snackbarSuccessConfig(snackbarHostState) }
                },
                screen.tripsCommonRepositoryViewModel,
                scope
            )
        }
    }
}
