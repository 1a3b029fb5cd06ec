/*
 * Adapts the screen's vehicle-mode bottom drawer into a (String, VehicleModeType) -> Unit
 * callback, so callers pass only the trip id and current mode. Every other drawer input is
 * captured at construction, including the scope, filtered trips, sheet state, snackbar host and
 * checkbox map.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.triplist

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.snapshots.SnapshotStateMap

import com.selrator.aritytripssdk.internal.enums.VehicleModeType
import com.selrator.aritytripssdk.internal.models.TripWithEvents

import java.util.ArrayList

import kotlinx.coroutines.CoroutineScope

class TripSummaryContentModel(
    private val scope: CoroutineScope,
    private val screen: TripListScreen,
    private val selectedFilterTripList: ArrayList<TripWithEvents>,
    private val state: ModalBottomSheetState,
    private val isDisplayDarkMode: Boolean,
    private val checkedCount: Int,
    private val snackbarHostState: SnackbarHostState,
    private val checkboxMap: SnapshotStateMap<String, Boolean>) : (String, VehicleModeType) -> Unit {
    /**
     * checkedCount is a plain Int fixed at construction, so a later change in the number of
     * checked trips needs a new instance.
     */
    override fun invoke(currentTripId: String, currentVehicleMode: VehicleModeType) {
        // The screen is both the receiver and an argument, so the drawer works on this same screen
        // instance.
        screen.showVehicleModeBottomDrawer(
            scope,
            screen,
            selectedFilterTripList,
            state,
            isDisplayDarkMode,
            checkedCount,
            snackbarHostState,
            checkboxMap,
            currentTripId,
            currentVehicleMode
        )
    }
}
