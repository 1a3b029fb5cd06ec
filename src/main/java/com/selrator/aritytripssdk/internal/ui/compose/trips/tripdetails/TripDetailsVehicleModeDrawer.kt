/*
 * Extension on TripDetailsScreen that opens the vehicle mode drawer for the content model's first
 * trip, then records a tapped-vehicle-mode event through tripsAnalogueRecorder. The handler it
 * builds passes the chosen trip id and mode to vehicleModeSelectionRepositoryUpdate. Along with
 * them it passes a dismiss action and a cancel callback that turns the nav bar back on.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails

import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.SnackbarHostState

import com.selrator.aritytripssdk.internal.enums.VehicleModeType
import com.selrator.aritytripssdk.internal.models.TripWithEvents
import com.selrator.aritytripssdk.internal.ui.compose.trips.triplist.models.screencontent.TripSummaryContentModel

import kotlinx.coroutines.CoroutineScope

@OptIn(ExperimentalMaterialApi::class)
suspend fun TripDetailsScreen.showVehicleModeSelectionDrawer(
    summaryContentModel: TripSummaryContentModel,
    state: ModalBottomSheetState,
    isDarkMode: Boolean,
    scope: CoroutineScope,
    snackbarHostState: SnackbarHostState
) {
    // The drawer calls this with the selected trip id and mode. Each selection builds a new
    // dismiss action from the same scope, screen and snackbar host.
    val onDismissAction: (String, VehicleModeType) -> Unit = { tripId, vehicleMode ->
        vehicleModeSelectionRepositoryUpdate(
            scope = scope,
            state = state,
            snackbarHostState = snackbarHostState,
            tripId = tripId,
            vehicleModeSelected = vehicleMode,
            onDrawerDismissAction = vehicleModeSelectionDismissAction(
                scope,
                this@showVehicleModeSelectionDrawer,
                snackbarHostState
            ),
            onClickCancel = { tripCommonRepositoryViewModel.toggleNavBarOn() }
        )
    }

    // Only the first entry is used. An empty tripList throws, and an entry that is not a
    // TripWithEvents fails the cast.
    val trip =
        summaryContentModel.tripList[0] as TripWithEvents

    commonDrawerBehaviour.showVehicleModeDrawer(
        trip = trip.tripEntity,
        drawer = commonDrawer,
        drawerState = state,
        vehicleModeDrawerTitle = tripDisplayViewModel.vehicleModeDrawerTitle,
        vehicleModeDrawerSubtitle = tripDisplayViewModel.vehicleModeDrawerSubtitle,
        isDisplayDarkMode = isDarkMode,
        onVehicleModeSelected = onDismissAction,
        viewModel = tripCommonRepositoryViewModel,
        scope = scope
    )
    // Runs only after showVehicleModeDrawer returns without throwing.
    tripsAnalogueRecorder.analogueEventTripDetailsTappedVehicleMode()
}
