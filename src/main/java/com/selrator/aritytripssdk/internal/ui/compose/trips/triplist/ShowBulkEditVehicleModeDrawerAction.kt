/*
 * Packs the arguments for opening the bulk vehicle-mode drawer into a () -> Unit callback. On
 * invoke, it passes them unchanged to screen.showBulkEditVehicleModeBottomDrawer, with the screen
 * itself as the second argument.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.triplist

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.SnackbarHostState
import androidx.compose.runtime.snapshots.SnapshotStateMap
import com.selrator.aritytripssdk.internal.models.TripWithEvents
import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterialApi::class)
internal class ShowBulkEditVehicleModeDrawerAction(
    private val scope: CoroutineScope,
    private val screen: TripListScreen,
    private val selectedFilterTripList: ArrayList<TripWithEvents>,
    private val state: ModalBottomSheetState,
    private val isDisplayDarkMode: Boolean,
    private val checkboxMap: SnapshotStateMap<String, Boolean>,
    private val allCheckedTripIds: List<String>,
    private val checkedCount: Int,
    private val snackbarHostState: SnackbarHostState
) : () -> Unit {
    override fun invoke() {
        // checkedCount keeps its construction value, while checkboxMap is the shared observable
        // map and reflects ticks made later.
        screen.showBulkEditVehicleModeBottomDrawer(
            scope, screen, selectedFilterTripList, state, isDisplayDarkMode,
            checkboxMap, allCheckedTripIds, checkedCount, snackbarHostState
        )
    }
}
