/*
 * Chooses and opens the content of one shared modal bottom sheet used by the trip screens. Each
 * show method builds or receives a content model, hands it to the CommonDrawer through
 * setDrawerContentType, and then suspends on ModalBottomSheetState.show. closeDrawer does the
 * reverse: it passes a "RESET" string and then awaits hide. generateDrawerContent supplies the
 * composable that turns such a value back into UI by matching its runtime type, so each model type
 * a show method passes needs a matching branch there. The vehicle mode drawers capture the
 * caller's CoroutineScope so their dismiss callback can run the suspending closeDrawer.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.common.drawer

import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable

import com.selrator.aritytripssdk.internal.analogueRecorder.TripsAnalogueRecorder
import com.selrator.aritytripssdk.internal.enums.TripEventType
import com.selrator.aritytripssdk.internal.enums.TripTerminationReasonType
import com.selrator.aritytripssdk.internal.enums.VehicleModeType
import com.selrator.aritytripssdk.internal.repository.room.trips.models.TripEntity
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.drawer.vehiclemode.BulkEditVehicleModeDrawer
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.drawer.vehiclemode.VehicleModeDrawer
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.models.screencontent.BulkEditVehicleModeUpdateDrawerModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.models.screencontent.VehicleModeUpdateDrawerModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripCommonRepositoryViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.streaks.drawer.StreaksDrawer
import com.selrator.aritytripssdk.internal.ui.compose.trips.streaks.models.StreaksDrawerContentModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails.drawer.eventinfo.TripDetailsEventInfoDrawerContent
import com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails.drawer.faq.FAQDrawer
import com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails.drawer.triptermination.TripTerminationDrawer
import com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails.models.screencontent.FAQDrawerContentModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails.models.screencontent.TripTerminationDrawerModel
import com.selrator.aritytripssdk.internal.utils.TripEventTypeLogic
import com.selrator.aritytripssdk.internal.utils.VehicleModeTypeLogic
import com.selrator.routelytoolkitui.external.drawer.CommonDrawer

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Handles logic that controls the behaviour of the common drawer.
 */
class CommonDrawerBehaviour(
    private val tripDetailsEventInfoDrawerContent: TripDetailsEventInfoDrawerContent,
    private val vehicleModeTypeLogic: VehicleModeTypeLogic,
    private val bulkEditVehicleModeDrawer: BulkEditVehicleModeDrawer,
    private val tripTerminationDrawer: TripTerminationDrawer,
    private val streaksDrawer: StreaksDrawer,
    private val faqDrawer: FAQDrawer,
    private val resetDrawerContent: ResetDrawerContent,
    private val tripsAnalogueRecorder: TripsAnalogueRecorder,
    private val vehicleModeDrawer: VehicleModeDrawer
) {
    /**
     * Returns a composable lambda instead of drawing directly; the lambda takes Any and picks a
     * drawer by the value's runtime type. A value whose type is not listed, such as the "RESET"
     * string from closeDrawer, falls to the else branch and renders the reset content.
     */
    @Composable
    fun generateDrawerContent(): @Composable (Any) -> Unit =
        {
            when (it) {
                is TripEventType -> {
                    tripDetailsEventInfoDrawerContent.Create(tripEventType = it)
                }
                is VehicleModeUpdateDrawerModel -> {
                    vehicleModeDrawer.Create(it)
                }
                is BulkEditVehicleModeUpdateDrawerModel -> {
                    bulkEditVehicleModeDrawer.Create(it)
                }
                is TripTerminationDrawerModel -> {
                    tripTerminationDrawer.Create(it)
                }
                is StreaksDrawerContentModel -> {
                    streaksDrawer.Create(it)
                }
                is FAQDrawerContentModel -> {
                    faqDrawer.Create(it)
                }
                else -> {
                    resetDrawerContent.Create()
                }
            }
        }

    internal suspend fun showFAQDrawer(
        drawerContent: FAQDrawerContentModel,
        drawer: CommonDrawer,
        drawerState: ModalBottomSheetState
    ) {
        // The content is set before the suspending show call, so it is already in place when the
        // sheet starts to open.
        drawer.setDrawerContentType(drawerContent)
        drawerState.show()
    }

    internal suspend fun showEventDrawer(
        eventCode: Int,
        drawer: CommonDrawer,
        drawerState: ModalBottomSheetState
    ) {
        // A code of zero returns early, so no content is set and the sheet is not shown.
        if (eventCode == 0) {
            return
        }
        // A non-zero code is converted to a TripEventType, which generateDrawerContent routes to
        // the event info drawer.
        drawer.setDrawerContentType(
            TripEventTypeLogic.typeFromCode(
                eventCode
            )
        )
        drawerState.show()
    }

    internal suspend fun showVehicleModeDrawer(
        trip: TripEntity,
        drawer: CommonDrawer,
        drawerState: ModalBottomSheetState,
        vehicleModeDrawerTitle: String,
        vehicleModeDrawerSubtitle: String,
        isDisplayDarkMode: Boolean,
        onVehicleModeSelected: (String, VehicleModeType) -> Unit,
        viewModel: TripCommonRepositoryViewModel,
        scope: CoroutineScope
    ) {
        // Merges the trip's predicted mode and driver or passenger role with the user's own labels
        // into the one type shown as current; how the two sources are weighed is left to
        // determineVehicleModeType.
        val labelledVehicleModeType = vehicleModeTypeLogic.determineVehicleModeType(
            predictedMode = trip.vehicleModePrediction,
            predictedDriverPassenger = trip.driverPassengerPrediction,
            userLabeledMode = trip.userLabeledVehicleMode,
            userLabeledDriverPassenger = trip.userLabeledDriverPassenger
        )
        drawer.setDrawerContentType(
            VehicleModeUpdateDrawerModel(
                drawerTitle = vehicleModeDrawerTitle,
                drawerSubtitle = vehicleModeDrawerSubtitle,
                tripId = trip.tripId,
                currentVehicleModeType = labelledVehicleModeType,
                isDisplayDarkMode = isDisplayDarkMode,
                updateVehicleModeSelectionCallback = onVehicleModeSelected,
                onDialogDismissed = {
                    scope.launch {
                        // onDialogDismissed is a plain callback while closeDrawer suspends, so
                        // closing is launched in the caller's scope; if that scope has been
                        // cancelled, this close does not run.
                        closeDrawer(drawer, drawerState)
                    }
                }
            )
        )
        // The navigation bar is toggled off before show is awaited.
        viewModel.toggleNavBarOff()
        drawerState.show()
    }

    internal suspend fun showBulkEditVehicleModeDrawer(
        trips: List<TripEntity>,
        drawer: CommonDrawer,
        drawerState: ModalBottomSheetState,
        vehicleModeDrawerTitle: String,
        subtitle: String,
        isDisplayDarkMode: Boolean,
        onVehicleModeSelected: (VehicleModeType) -> Unit,
        scope: CoroutineScope
    ) {
        // Both lists are mapped from trips in the same order, so index i in each belongs to the
        // same trip. For example, three trips give three ids and three mode types, while an empty
        // list gives two empty lists and the sheet still opens.
        val ids = trips.map { it.tripId }
        val labelledVehicleModeType = trips.map { trip ->
            vehicleModeTypeLogic.determineVehicleModeType(
                predictedMode = trip.vehicleModePrediction,
                predictedDriverPassenger = trip.driverPassengerPrediction,
                userLabeledMode = trip.userLabeledVehicleMode,
                userLabeledDriverPassenger = trip.userLabeledDriverPassenger
            )
        }
        // Unlike the single-trip drawer, the selection callback here receives only the chosen mode
        // with no trip id, and this path does not call toggleNavBarOff.
        drawer.setDrawerContentType(
            BulkEditVehicleModeUpdateDrawerModel(
                drawerTitle = vehicleModeDrawerTitle,
                subtitle = subtitle,
                tripIds = ids,
                currentVehicleModeType = labelledVehicleModeType,
                isDisplayDarkMode = isDisplayDarkMode,
                updateVehicleModeSelectionCallback = onVehicleModeSelected,
                onDialogDismissed = {
                    scope.launch {
                        // Dismissal launches closeDrawer in the given scope, as in the single-trip
                        // drawer.
                        closeDrawer(drawer, drawerState)
                    }
                }
            )
        )
        drawerState.show()
    }

    internal suspend fun showTripTerminationDrawer(
        drawer: CommonDrawer,
        drawerState: ModalBottomSheetState,
        tripTerminationReasonType: TripTerminationReasonType,
        tripEndOtherReasons: String,
        minimumBatteryPercentageWhenUnplugged: Int,
        minimumStorageInMB: Int,
        warningStatusColourHex: String,
        otherReasonsIconHex: String,
        programName: String,
    ) {
        // Parameter names differ from the model's field names. For example, warningStatusColourHex
        // becomes tripTerminationIconTintHex and minimumStorageInMB becomes
        // minimumStorageMB.
        drawer.setDrawerContentType(
            TripTerminationDrawerModel(
                tripTerminationIconTintHex = warningStatusColourHex,
                otherReasonsTitle = tripEndOtherReasons,
                otherReasonsIconHex = otherReasonsIconHex,
                tripTerminationType = tripTerminationReasonType,
                minimumBatteryPercentageWhenUnplugged = minimumBatteryPercentageWhenUnplugged,
                minimumStorageMB = minimumStorageInMB,
                programName = programName
            )
        )
        // Awaiting show after setting the model means the termination content is in place before
        // the sheet opens.
        drawerState.show()
    }

    internal suspend fun showStreaksDrawer(
        drawer: CommonDrawer,
        drawerState: ModalBottomSheetState,
        streaksDrawerContentModel: StreaksDrawerContentModel,
    ) {
        drawer.setDrawerContentType(streaksDrawerContentModel)
        drawerState.show()
        // Recorded only after show returns. Because show suspends until the sheet has opened and
        // throws a CancellationException if interrupted, an interrupted opening is not recorded.
        tripsAnalogueRecorder.analogueEventStreaksCardTapped()
    }

    internal suspend fun closeDrawer(
        drawer: CommonDrawer,
        drawerState: ModalBottomSheetState
    ) {
        // "RESET" is a String, which matches none of the typed branches in generateDrawerContent,
        // so its lambda renders the reset content for it. It is set before hide, so the previous
        // model is replaced as the sheet closes.
        drawer.setDrawerContentType("RESET")
        // hide suspends until the sheet is hidden, so callers that await closeDrawer resume only
        // after it has closed.
        drawerState.hide()
    }
}
