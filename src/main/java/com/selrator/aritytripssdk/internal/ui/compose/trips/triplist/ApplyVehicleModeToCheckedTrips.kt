/*
 * Applies a chosen vehicle mode to the trip ids held in allCheckedTripIds, then clears the
 * checkboxes, in the shape of a (VehicleModeType) -> Unit callback. Each id goes through
 * screen.handleVehicleModeSelectionCallback with the same sheet state, snackbar host, checked
 * count and checkbox map given at construction.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.triplist

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.selrator.aritytripssdk.internal.enums.VehicleModeType
import com.selrator.aritytripssdk.internal.models.TripWithEvents
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterialApi::class)
internal class ApplyVehicleModeToCheckedTrips(
    private val allCheckedTripIds: List<String>,
    private val selectedFilterTripList: ArrayList<TripWithEvents>,
    private val screen: TripListScreen,
    private val scope: CoroutineScope,
    private val state: ModalBottomSheetState,
    private val checkedCount: Int,
    private val snackbarHostState: SnackbarHostState,
    private val checkboxMap: SnapshotStateMap<String, Boolean>
) : (VehicleModeType) -> Unit {
    override fun invoke(vehicleMode: VehicleModeType) {
        // The ids come from the constructor, not from checkboxMap at call time. An empty list goes
        // straight to the reset.
        allCheckedTripIds.forEach {
            screen.handleVehicleModeSelectionCallback(
                selectedFilterTripList, scope, state, checkedCount, snackbarHostState, checkboxMap, it, vehicleMode
            )
        }
        // Resetting after the loop means each per-trip call still receives the ticked map.
        screen.resetCheckboxes(checkboxMap)
    }
}
