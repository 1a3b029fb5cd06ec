/*
 * Draws home's latest trip card as a composable. It asks the repository view model to refresh the
 * most recent trip and draws nothing when there is none. With a trip, it wraps that trip in a
 * one-trip summary model, formats its display strings, and builds map markers and polylines. It
 * then gathers these with colours, stamps and wording into a TripMapCardModel for viewCreator to
 * draw. The vehicle mode tap opens the caller's drawer; a chosen mode goes to the repository,
 * whose reply requests another refresh and calls the snackbar callback.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.mostrecent

import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.text.style.TextAlign
import com.google.android.libraries.maps.model.Marker
import com.selrator.aritytripssdk.internal.analogueRecorder.TripsAnalogueRecorder
import com.selrator.aritytripssdk.internal.enums.VehicleModeType
import com.selrator.aritytripssdk.internal.library.DrivingDecider
import com.selrator.aritytripssdk.internal.library.EventCounter
import com.selrator.aritytripssdk.internal.repository.TripsRepository
import com.selrator.aritytripssdk.internal.ui.activities.TripDetailsActivity
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.drawer.CommonDrawerBehaviour
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.logic.TripDisplayFormatter
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.logic.TripMapLogic
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripColoursViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripCommonRepositoryViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripDisplayViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripFeatureEnabledViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripGeoCoderViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripMapViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.triplist.models.screencontent.TripSummaryContentModel
import com.selrator.aritytripssdk.internal.utils.TripEventTypeLogic
import com.selrator.aritytripssdk.internal.utils.TripWithEventsConverter
import com.selrator.routelytoolkitui.external.ViewCreator
import com.selrator.routelytoolkitui.external.drawer.CommonDrawer
import com.selrator.routelytoolkitui.external.enums.WordingColour
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.MapModel
import com.selrator.routelytoolkitui.external.models.TripDetailModel
import com.selrator.routelytoolkitui.external.models.TripMapCardModel
import com.selrator.routelytoolkitui.external.models.TripTerminationInformationPromptModel
import com.selrator.routelytoolkitui.external.models.WordingModel
import com.selrator.routelytoolkitui.external.theme.ToolkitUITheme
import kotlinx.coroutines.launch

/**
 * The most recent trip card that home shows: the latest trip's map and summary. Tapping the card
 * opens the trip details; tapping the vehicle mode icon opens the vehicle mode drawer, and the
 * outcome of a change is reported through the snackbar callback.
 */
class MostRecentTripCard(
    private val eventTypeLogic: TripEventTypeLogic,
    private val recorder: TripsAnalogueRecorder,
    private val tripsCardLogic: MostRecentTripCardLogic,
    private val tripCommonRepoViewModel: TripCommonRepositoryViewModel,
    private val myTripsRepository: TripsRepository,
    private val tripMapLogic: TripMapLogic,
    private val tripDisplayViewModel: TripDisplayViewModel,
    private val tripColoursViewModel: TripColoursViewModel,
    private val tripDisplayFormatter: TripDisplayFormatter,
    private val tripGeoCoderViewModel: TripGeoCoderViewModel,
    private val commonDrawerBehaviour: CommonDrawerBehaviour,
    private val tripMapViewModel: TripMapViewModel,
    private val tripFeatureEnabledViewModel: TripFeatureEnabledViewModel,
    private val eventCounter: EventCounter,
    private val driveDecider: DrivingDecider,
    private val tripWithEventsConverter: TripWithEventsConverter,
    private val viewCreator: ViewCreator,
    private val toolKitUITheme: ToolkitUITheme
) {
    /**
     * The opt-in is needed because ModalBottomSheetState is experimental material API. drawer and
     * drawerState belong to the caller, and this card only passes them on to the drawer behaviour.
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    internal fun Create(
        drawer: CommonDrawer,
        drawerState: ModalBottomSheetState,
        vehicleModeUpdateSnackbarCallback: (message: String, success: Boolean) -> Unit
    ) {
        // Keyed on Unit, the refresh starts once when Create enters composition and is cancelled
        // if it leaves. Recompositions don't restart it; within this card, later refreshes come
        // only from the vehicle mode reply below.
        LaunchedEffect(Unit) {
            tripCommonRepoViewModel.refreshMostRecentTrip()
        }
        val mostRecentTrip = tripCommonRepoViewModel.mostRecentTrip
        // With no trip the card draws nothing, and none of the models below are built.
        if (!tripsCardLogic.hasTrip(mostRecentTrip)) {
            return
        }
        val context = LocalContext.current
        val coroutineScope = rememberCoroutineScope()
        val isDarkMode = isSystemInDarkTheme()
        // details supplies the trip id for the detail model and the activity extra. It is also the
        // input to the driver decision and the vehicle mode status, and it is handed to the
        // drawer.
        val details = mostRecentTrip.trip.details
        // vmStatus goes both to the formatter and to the detail model, so the vehicle mode image
        // and its status come from one lookup.
        val vmStatus = tripCommonRepoViewModel.determineVehicleModeStatus(details)

        // The summary model takes a list, so the single trip is wrapped in one. Its snackbar
        // callback is empty because this card reports vehicle mode outcomes through
        // vehicleModeUpdateSnackbarCallback.
        val summaryContentModel = TripSummaryContentModel(
            tripList = arrayListOf(tripWithEventsConverter.convertToTripWithEvents(mostRecentTrip)),
            isDarkMode = isDarkMode,
            tripTimeFormat = tripDisplayViewModel.timeFormat,
            distanceUnit = tripDisplayViewModel.mapCalloutInfoDistanceUnit,
            minuteSingular = tripDisplayViewModel.minuteSingular,
            minutePlural = tripDisplayViewModel.minutePlural,
            hourSingular = tripDisplayViewModel.hourSingular,
            hourPlural = tripDisplayViewModel.hourPlural,
            eventSingular = tripDisplayViewModel.eventSingular,
            eventPlural = tripDisplayViewModel.eventPlural,
            toWording = tripDisplayViewModel.toWording,
            inWording = tripDisplayViewModel.inWording,
            timelineToday = tripDisplayViewModel.timelineToday,
            timelineYesterday = tripDisplayViewModel.timelineYesterday,
            nonDriverStampWording = tripDisplayViewModel.nonDriverStampWording,
            speedingStampWording = tripDisplayViewModel.speedingStampWording,
            perfectTripStampWording = tripDisplayViewModel.perfectTripStampWording,
            showVehicleModeSnackbarCallback = { },
        )
        // Index 0 picks the only entry of tripList.
        val displayModel = tripDisplayFormatter.format(summaryContentModel, 0, vmStatus = vmStatus)
        // The contextual speed flag and dark mode go into building the map. The returned pair is
        // split into the marker and polyline lists that MapModel takes.
        val (markers, polylines) = tripMapViewModel.buildMarkersAndPolylines(
            mostRecentTrip,
            tripFeatureEnabledViewModel.isContextualSpeedEnabled,
            isDarkMode
        )
        // One driver decision feeds both isDriver on the detail model and the high-speed count, so
        // the speeding stamp's flag is set only when highSpeedEventCount is above 0 for that same
        // decision.
        val isDriver = driveDecider.isDriver(details)

        // The map's marker and polyline click handlers are empty. The card-level callback opens
        // TripDetailsActivity with the trip id under "tripId", and FLAG_ACTIVITY_NEW_TASK lets
        // that start work even when LocalContext is not an Activity.
        val cardModel = TripMapCardModel(
            latestTripTitleWording = WordingModel(
                tripsCardLogic.title(
                    tripDisplayViewModel.latestTripWording,
                    mostRecentTrip,
                    tripDisplayViewModel.timelineToday,
                    tripDisplayViewModel.timelineYesterday
                ),
                WordingStyle.subtitle1,
                TextAlign.Start,
                WordingColour.ON_BACKGROUND
            ),
            mapModel = MapModel(
                tripColoursViewModel.fetchMapStyle(isDarkMode),
                markers,
                { _: Int, _: Marker -> },
                polylines,
                { _: Int -> },
                false
            ),
            terminationInfoModel = TripTerminationInformationPromptModel(),
            detailModel = TripDetailModel(
                tripId = details.tripId,
                startTime = displayModel.startTime,
                endTime = displayModel.endTime,
                distance = displayModel.distance,
                duration = displayModel.duration,
                addressLine = displayModel.addressLine,
                isDriver = isDriver,
                isAutomobile = displayModel.isAutomobileTrip,
                numberOfEvents = eventCounter.eventCount(mostRecentTrip.events),
                hadSpeeding = eventCounter.highSpeedEventCount(isDriver, mostRecentTrip.events) > 0,
                nonDriverStampWording = displayModel.nonDriverStampWording,
                speedingStampWording = displayModel.speedingStampWording,
                eventCountStampWording = displayModel.eventStampWording,
                perfectTripStampWording = displayModel.perfectTripStampWording,
                nonDriverStampHex = tripColoursViewModel.fetchNonDriverStamp(isDarkMode),
                speedingStampHex = tripColoursViewModel.fetchSpeedingStamp(isDarkMode),
                perfectTripStampHex = tripColoursViewModel.fetchPerfectTripStamp(isDarkMode),
                vehicleModeImageModel = displayModel.vehicleModeImageModel,
                vehicleModeClickable = true,
                vehicleModeCallback = { _: Int, _: String ->
                    coroutineScope.launch {
                        // Launched in the scope remembered by this composition, so it is cancelled
                        // when the card leaves. The lambda given here receives a trip id and a
                        // VehicleModeType and sends them to the repository.
                        commonDrawerBehaviour.showVehicleModeDrawer(
                            details,
                            drawer,
                            drawerState,
                            tripDisplayViewModel.vehicleModeDrawerTitle,
                            tripDisplayViewModel.vehicleModeDrawerSubtitle,
                            isDarkMode,
                            { tripId: String, vehicleModeType: VehicleModeType ->
                                myTripsRepository.submitVehicleModeViaSDK(tripId, vehicleModeType) { success ->
                                    tripCommonRepoViewModel.refreshMostRecentTrip()
                                    // The trip refresh is requested before the snackbar is told.
                                    // The message is the literal "SUCCESS" or "ERROR" and repeats
                                    // the same flag, so a failed submit gives ("ERROR", false).
                                    vehicleModeUpdateSnackbarCallback(
                                        if (success) "SUCCESS" else "ERROR",
                                        success
                                    )
                                }
                            },
                            tripCommonRepoViewModel,
                            coroutineScope
                        )
                    }
                },
                vehicleModeDisabledHex = tripColoursViewModel.fetchNeutralGrey(isDarkMode),
                vehicleModeStatus = vmStatus
            ),
            cardHeightInDp = tripDisplayViewModel.mostRecentTripMapCardHeight,
            cardClickable = true,
            cardCallback = {
                context.startActivity(
                    android.content.Intent(context, TripDetailsActivity::class.java)
                        .putExtra("tripId", details.tripId)
                        .addFlags(android.content.Intent.FLAG_ACTIVITY_NEW_TASK)
                )
            }
        )
        // viewCreator draws the finished model. The lambdas inside it keep the context, details
        // and coroutineScope of the composition that built them.
        viewCreator.Create(cardModel)
    }
}
