/*
 * Opens the bulk vehicle-mode bottom sheet for the trips ticked in checkboxMap. The sheet lists
 * those trips' entities under titles taken from tripDisplayViewModel. Its selection callback is an
 * ApplyVehicleModeToCheckedTrips built from the same arguments, so picking a mode applies it to
 * allCheckedTripIds and then clears the ticks.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.triplist

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.selrator.aritytripssdk.internal.models.TripWithEvents
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterialApi::class)
internal suspend fun showBulkEditVehicleModeDrawer(
    selectedFilterTripList: ArrayList<TripWithEvents>,
    screen: TripListScreen,
    state: ModalBottomSheetState,
    isDisplayDarkMode: Boolean,
    scope: CoroutineScope,
    checkboxMap: SnapshotStateMap<String, Boolean>,
    allCheckedTripIds: List<String>,
    checkedCount: Int,
    snackbarHostState: SnackbarHostState
) {
    // Keep only the trips whose checkbox is ticked
    val checkedTrips = selectedFilterTripList.filter { checkboxMap.filter { it.value }.containsKey(it.tripEntity.tripId) }
    // The shown trips come from checkboxMap, but the apply callback uses allCheckedTripIds. For
    // example, with {a:true, b:false} over trips a, b and c, only a is shown.
    screen.commonDrawerBehaviour.showBulkEditVehicleModeDrawer(
        checkedTrips.map { it.tripEntity },
        screen.commonDrawer,
        state,
        screen.tripDisplayViewModel.vehicleModeDrawerTitle,
        screen.tripDisplayViewModel.vehicleModeDrawerSubtitle,
        isDisplayDarkMode,
        ApplyVehicleModeToCheckedTrips(
            allCheckedTripIds, selectedFilterTripList, screen, scope, state, checkedCount, snackbarHostState, checkboxMap
        ),
        scope
    )
}
