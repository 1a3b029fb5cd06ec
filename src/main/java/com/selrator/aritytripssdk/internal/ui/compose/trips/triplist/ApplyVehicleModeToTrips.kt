/*
 * Runs the same per-trip apply and checkbox reset for a callback of type (List<String>,
 * VehicleModeType) -> Unit. Each id in allCheckedTripIds is handed to
 * screen.handleVehicleModeSelectionCallback, together with the sheet state, snackbar host, checked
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
internal class ApplyVehicleModeToTrips(
    private val allCheckedTripIds: List<String>,
    private val selectedFilterTripList: ArrayList<TripWithEvents>,
    private val screen: TripListScreen,
    private val scope: CoroutineScope,
    private val state: ModalBottomSheetState,
    private val checkedCount: Int,
    private val snackbarHostState: SnackbarHostState,
    private val checkboxMap: SnapshotStateMap<String, Boolean>
) : (List<String>, VehicleModeType) -> Unit {
    // The passed trip ids are ignored; the mode is applied to every checked trip
    override fun invoke(tripIds: List<String>, vm: VehicleModeType) {
        // Trips are handled in list order. checkedCount keeps its constructor value for every trip
        // and is not a running tally.
        allCheckedTripIds.forEach {
            screen.handleVehicleModeSelectionCallback(
                selectedFilterTripList, scope, state, checkedCount, snackbarHostState, checkboxMap, it, vm
            )
        }
        // The reset runs even when allCheckedTripIds is empty.
        screen.resetCheckboxes(checkboxMap)
    }
}
