package com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.TweenSpec
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Arrangement
import androidx.compose.foundation.layout.Box
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.padding
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.ui.Alignment
import androidx.compose.ui.Modifier
import androidx.compose.ui.unit.dp
import com.selrator.aritytripssdk.R
import com.selrator.aritytripssdk.internal.analogueRecorder.TripsAnalogueRecorder
import com.selrator.aritytripssdk.internal.enums.TripEventType
import com.selrator.aritytripssdk.internal.enums.TripTerminationReasonType
import com.selrator.aritytripssdk.internal.enums.VehicleModeType
import com.selrator.aritytripssdk.internal.library.DrivingDecider
import com.selrator.aritytripssdk.internal.library.EventCounter
import com.selrator.aritytripssdk.internal.models.CompleteTripDetailsModel
import com.selrator.aritytripssdk.internal.models.TripWithEvents
import com.selrator.aritytripssdk.internal.repository.TripsRepository
import com.selrator.aritytripssdk.internal.repository.room.trail.models.TrailEntity
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.drawer.CommonDrawerBehaviour
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.logic.TripDisplayFormatter
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.logic.TripMapLogic
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.models.TripDisplayFormattingModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripColoursViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripCommonRepositoryViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripDisplayViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripFeatureEnabledViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripGeoCoderViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripMapViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails.models.screencontent.FAQDrawerContentModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails.models.screencontent.TripDetailScreenContentModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails.models.screensetup.TripDetailScreenSetupModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails.viewmodels.TripDetailsIntentViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.triplist.models.screencontent.TripSummaryContentModel
import com.selrator.aritytripssdk.internal.utils.TripEventTypeLogic
import com.selrator.aritytripssdk.internal.utils.TripTerminationReasonTypeLogic
import com.selrator.aritytripssdk.internal.utils.TripWithEventsConverter
import com.selrator.routelytoolkitui.external.ViewCreator
import com.selrator.routelytoolkitui.external.drawer.CommonDrawer
import com.selrator.routelytoolkitui.external.enums.VehicleModeSnackbarState
import com.selrator.routelytoolkitui.external.models.TripSelectorModel
import com.selrator.routelytoolkitui.external.theme.ToolkitUITheme
import com.selrator.routelytoolkitui.internal.views.SnackbarHostVehicleMode
import kotlinx.coroutines.launch

/**
 * A class that handles all the composing of this screen, along with the configured "handler" functions
 * for triggering and handling composition here.
 *
 * @property tripEventTypeLogic An instance of [TripEventTypeLogic] containing logic for
 * classifying/determining trip event types and provding the corresponding human readable text mapped
 * onto each one
 * @property tripsAnalogueRecorder An instance of [TripsAnalogueRecorder] to implement all the analogue
 * recording types required in this screen
 * @property tripsRepository An instance of [TripsRepository] for submitting a vehicle mode update
 * @property tripMapLogic An instance of [TripMapLogic] to implement all the methods that handle the
 * generation and display of map markers+polylines
 *
 * @property tripDisplayViewModel [TripDisplayViewModel]
 * @property tripColoursViewModel [TripColoursViewModel]
 *
 * @property tripDetailsScreenLogic [TripDetailsScreenLogic]
 * @property tripDisplayFormatter [TripDisplayFormatter]
 *
 * @property commonDrawerBehaviour [CommonDrawerBehaviour]
 * @property tripGeoCoderViewModel [TripGeoCoderViewModel]
 * @property tripsMapViewModel [TripMapViewModel]
 * @property tripFeatureEnabledViewModel [TripFeatureEnabledViewModel]
 *
 * @property tripCommonRepositoryViewModel [TripCommonRepositoryViewModel]
 *
 * @property eventCounter [EventCounter]
 * @property drivingDecider [DrivingDecider]
 *
 * @property tripsIntentViewModel [TripDetailsIntentViewModel]
 * @property tripWithEventsConverter [TripWithEventsConverter]
 *
 * @property viewCreator [ViewCreator]
 * @property commonDrawer [CommonDrawer]
 * @property toolkitUITheme [ToolkitUITheme]
 *
 * @property tripIdKey The trip id key sent into and handled by this screen
 *
 * @property isSnackbarDisplayed A wrapper bool to check if a Snackbar is being currently displayed on screen
 */
class TripDetailsScreen internal constructor(
    val tripEventTypeLogic: TripEventTypeLogic,
    val tripsAnalogueRecorder: TripsAnalogueRecorder,
    val tripsRepository: TripsRepository,
    val tripMapLogic: TripMapLogic,
    val tripDisplayViewModel: TripDisplayViewModel,
    internal val tripColoursViewModel: TripColoursViewModel,
    private val tripDetailsScreenLogic: TripDetailsScreenLogic,
    private val tripDisplayFormatter: TripDisplayFormatter,
    internal val commonDrawerBehaviour: CommonDrawerBehaviour,
    private val tripGeoCoderViewModel: TripGeoCoderViewModel,
    private val tripsMapViewModel: TripMapViewModel,
    private val tripFeatureEnabledViewModel: TripFeatureEnabledViewModel,
    internal val tripCommonRepositoryViewModel: TripCommonRepositoryViewModel,
    private val eventCounter: EventCounter,
    private val drivingDecider: DrivingDecider,
    internal val tripsIntentViewModel: TripDetailsIntentViewModel,
    private val tripWithEventsConverter: TripWithEventsConverter,
    private val viewCreator: ViewCreator,
    internal val commonDrawer: CommonDrawer,
    private val toolkitUITheme: ToolkitUITheme
) {

    /**
     * Key passed by the parent View to the screen that the [Create] function handles
     */
    val tripIdKey: String = "tripId"

    /**
     * A wrapper variable to track unique compose & composition calls
     */
    private var composedCounter = 0

    /**
     * A wrapper variable to track unique tripId sent into analogue recording, to avoid any double
     * firing
     */
    private var analyticsTripId = ""

    /**
     * Check for indicating that a Snackbar is on screen
     */
    private var isSnackbarDisplayed by mutableStateOf(false)

    /**
     * Number of snackbar helpers currently suspended in showSnackbar
     */
    private var activeSnackbarCount = 0

    /**
     * This method both GENERATES and DISPLAYS the content on screen, using the trip selected in the setup model.
     *
     * @param setupModel A trip detail specific model that contains required fields to set up a screen view
     * @param context A simple Android Context for interactions with underlying Android frameworks and classes
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    fun Create(setupModel: TripDetailScreenSetupModel, context: Context) {
        // The setup model only supplies the selected trip id. Everything else is built by the id
        // overload.
        Create(setupModel.selectedTripId, context)
    }

    /**
       * This method both GENERATES and DISPLAYS the content on screen. Most of the code within here is just setup
       * of the content model (or its components), which is then put on screen by [Display].
       *
       * @param tripId A string containing the parent trip's ID
       * @param context A simple Android Context for interactions with underlying Android frameworks and classes
       */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    fun Create(tripId: String, context: Context) {
        // Without a key, remember keeps the first tripId for the life of this composition, so a
        // different tripId passed in later is ignored. After that, only onTripSelected changes the
        // selected trip, and writing the value recomposes this function with the new id.
        var selectedTripId = remember { mutableStateOf(tripId) }

        // This runs on every composition, downloading the trail when none is stored, so each
        // recomposition reloads the selected trip before anything below reads it.
        tripCommonRepositoryViewModel.refreshSelectedTrip(selectedTripId.value, fetchTripTrailsFromSDKIfEmpty = true)
        tripCommonRepositoryViewModel.refreshAllTripIdsInTimeFrame()
        // This body runs on every recomposition. Comparing against the last recorded id makes the
        // created-screen event fire once per trip shown, not once per recomposition. It must read
        // selectedTrip after the refresh above so it sees the current trip.
        if (tripCommonRepositoryViewModel.selectedTrip.trip.details.tripId != analyticsTripId) {
            composedCounter = 0
            tripsAnalogueRecorder.analogueEventTripDetailsCreatedScreen(
                tripCommonRepositoryViewModel.selectedTrip.trip.details.startTimeString
            )
        }

        // This is updated whether or not the event fired, so returning to the same trip on a later
        // recomposition records nothing.
        analyticsTripId = tripCommonRepositoryViewModel.selectedTrip.trip.details.tripId

        // make call to contextual speeding service, if needed
        if (tripMapLogic.shouldInvokeContextualSpeedServiceCall(
                tripCommonRepositoryViewModel.selectedTrip.trip.details,
                tripsMapViewModel.contextualSpeedingServiceCallInvokedForTripDetails
            ) && composedCounter == 0
        ) {
            // composedCounter is incremented here and reset when a different trip is shown. So the
            // contextual speed request is made at most once per trip shown, not once per
            // recomposition.
            composedCounter++
            requestContextualSpeedForTrip(
                tripCommonRepositoryViewModel.selectedTrip,
                tripsMapViewModel.minContextualSpeedThresholdMPH,
                tripCommonRepositoryViewModel.selectedTrip.trail.details

            )
        }
        // The pair holds markers first and polylines second.
        val markersAndPolylines = tripsMapViewModel.buildMarkersAndPolylines(
            tripCommonRepositoryViewModel.selectedTrip,
            tripFeatureEnabledViewModel.isContextualSpeedEnabled,
            tripsMapViewModel.speedOverContextualSpeedThresholdMPH,
            tripsMapViewModel.minConsecutiveContextualSpeedingGPSPoints,
            isSystemInDarkTheme()
        )

        val markersList = markersAndPolylines.first
        val polylinesList = markersAndPolylines.second

        // The content model gets the converted colour, while the summary model receives the raw
        // hex from the same fetch.
        val mapPolylineColour =
            toolkitUITheme.hexToColour(
                tripColoursViewModel.fetchMapPolylineColour(
                    isSystemInDarkTheme()
                )
            )
        val mapLineA = R.drawable.map_line_a
        val mapLineB = R.drawable.map_line_b

        // isDriver feeds every event count and colour choice below.
        val isDriver =
            drivingDecider.isDriver(tripCommonRepositoryViewModel.selectedTrip.trip.details)

        val phoneUnlockedEventType = TripEventType.PHONE_UNLOCKED
        val phoneUnlockedEventTitle = tripEventTypeLogic.displayDescription(phoneUnlockedEventType)

        val phoneUnlockedEventIcon = phoneUnlockedEventType.canvasIconId
        // The phone-unlocked row counts distracted-driving events for this driver state.
        val phoneUnlockedEventCount = eventCounter.distractedDrivingEventCount(
            isDriver,
            tripCommonRepositoryViewModel.selectedTrip.events
        )
        // The dark and light branches differ only in which event colour hex is passed. The
        // formatter receives the count, isDriver, the event colour and the no-event colour, and
        // returns the hex to use.
        val phoneUnlockedEventColour = if (isSystemInDarkTheme()) {
            tripDisplayFormatter.eventColourHex(
                isDriver,
                phoneUnlockedEventCount,
                tripEventTypeLogic.displayDarkColourHex(phoneUnlockedEventType),
                tripEventTypeLogic.displayNoEventColourHex(phoneUnlockedEventType)
            )
        } else {
            tripDisplayFormatter.eventColourHex(
                isDriver,
                phoneUnlockedEventCount,
                tripEventTypeLogic.displayLightColourHex(
                    phoneUnlockedEventType
                ),
                tripEventTypeLogic.displayNoEventColourHex(phoneUnlockedEventType)
            )
        }
        // The hex string goes to the summary model, and this converted colour goes to the content
        // model. Both come from the same choice.
        val phoneUnlockedEventColourVal = toolkitUITheme.hexToColour(phoneUnlockedEventColour)
        val highSpeedEventType = TripEventType.HIGH_SPEED
        val highSpeedEventTitle = tripEventTypeLogic.displayDescription(highSpeedEventType)
        val highSpeedEventIcon = highSpeedEventType.canvasIconId
        // This high-speed value is a distance that also takes the trip's contextualSpeedDistance.
        // It is used both as the displayed high-speed count and as numSpeedingEvents when deciding
        // hasTripGotSpeeding.
        val highSpeedDistance = eventCounter.highSpeedEventDistanceCount(
            isDriver,
            tripCommonRepositoryViewModel.selectedTrip.events,
            tripCommonRepositoryViewModel.selectedTrip.trip.details.contextualSpeedDistance
        )
        val highSpeedEventColour = if (isSystemInDarkTheme()) {
            tripDisplayFormatter.eventColourHex(
                isDriver,
                highSpeedDistance,
                tripEventTypeLogic.displayDarkColourHex(highSpeedEventType),
                tripEventTypeLogic.displayNoEventColourHex(highSpeedEventType)
            )
        } else {
            tripDisplayFormatter.eventColourHex(
                isDriver,
                highSpeedDistance,
                tripEventTypeLogic.displayLightColourHex(
                    highSpeedEventType
                ),
                tripEventTypeLogic.displayNoEventColourHex(highSpeedEventType)
            )
        }
        val highSpeedEventColourVal = toolkitUITheme.hexToColour(highSpeedEventColour)
        val suddenBrakingEventType = TripEventType.SUDDEN_BRAKING
        val suddenBrakingEventTitle =
            tripEventTypeLogic.displayDescription(suddenBrakingEventType)
        val suddenBrakingEventIcon = suddenBrakingEventType.canvasIconId
        val suddenBrakingEventCount = eventCounter.suddenBrakingEventCount(
            isDriver,
            tripCommonRepositoryViewModel.selectedTrip.events
        )
        val suddenBrakingEventColour = if (isSystemInDarkTheme()) {
            tripDisplayFormatter.eventColourHex(
                isDriver,
                suddenBrakingEventCount,
                tripEventTypeLogic.displayDarkColourHex(suddenBrakingEventType),
                tripEventTypeLogic.displayNoEventColourHex(suddenBrakingEventType)
            )
        } else {
            tripDisplayFormatter.eventColourHex(
                isDriver,
                suddenBrakingEventCount,
                tripEventTypeLogic.displayLightColourHex(
                    suddenBrakingEventType
                ),
                tripEventTypeLogic.displayNoEventColourHex(suddenBrakingEventType)
            )
        }

        val suddenBrakingEventColourVal = toolkitUITheme.hexToColour(suddenBrakingEventColour)
        // The overall no-event colour is taken from the sudden braking type's no-event hex.
        val noEventEventColour =
            toolkitUITheme.hexToColour(tripEventTypeLogic.displayNoEventColourHex(suddenBrakingEventType))
        // main event count
        val numEvents = eventCounter.eventCount(
            isDriver,
            tripCommonRepositoryViewModel.selectedTrip.events
        )

        // The same status is passed to the formatter and to the content model, so the vehicle mode
        // image and the tap handling agree.
        val vehicleModeStatus = tripCommonRepositoryViewModel.determineVehicleModeStatus(
            tripCommonRepositoryViewModel.selectedTrip.trip.details
        )

        val tripList = ArrayList<TripWithEvents>()
        tripList.add(
            tripWithEventsConverter.convertToTripWithEvents(
                tripCommonRepositoryViewModel.selectedTrip
            )
        )

        // One summary model feeds three things: the formatter, the vehicle mode drawer and the
        // stamp hex fields of the content model. Its stamp tap actions are no-ops on this screen.
        val summaryModelToPass =
            TripSummaryContentModel(
                tripList = tripList,
                isDarkMode = isSystemInDarkTheme(),
                startLocationIconResId = R.drawable.map_line_a,
                endLocationIconResId = R.drawable.map_line_b,
                tripDateFormat = tripDisplayViewModel.dateFormat,
                tripTimeFormat = tripDisplayViewModel.timeFormat,
                changeMeLabel = tripDisplayViewModel.tapToChange,
                toWording = tripDisplayViewModel.toWording,
                inWording = tripDisplayViewModel.inWording,
                polyLineColourHex = tripColoursViewModel.fetchMapPolylineColour(
                    isSystemInDarkTheme()
                ),
                distractedEventIconResId = TripEventType.PHONE_UNLOCKED.canvasIconId,
                distractedEventColourHex = phoneUnlockedEventColour,
                distractedEventLabel = phoneUnlockedEventTitle,
                highSpeedEventIconResId = TripEventType.HIGH_SPEED.canvasIconId,
                highSpeedThresholdInMph = tripDisplayViewModel.highSpeedThresholdInMph,
                highSpeedEventColourHex = highSpeedEventColour,
                highSpeedEventLabel = highSpeedEventTitle,
                suddenBrakingEventLabel = suddenBrakingEventTitle,
                suddenBrakingEventIconResId = TripEventType.SUDDEN_BRAKING.canvasIconId,
                suddenBrakingEventColourHex = suddenBrakingEventColour,
                distanceUnit = tripDisplayViewModel.mapCalloutInfoDistanceUnit,
                speedUnit = tripDisplayViewModel.mapCalloutInfoWindowSpeedUnit,
                minuteSingular = tripDisplayViewModel.minuteSingular,
                minutePlural = tripDisplayViewModel.minutePlural,
                hourSingular = tripDisplayViewModel.hourSingular,
                hourPlural = tripDisplayViewModel.hourPlural,
                eventSingular = tripDisplayViewModel.eventSingular,
                eventPlural = tripDisplayViewModel.eventPlural,
                nonDriverStampWording = tripDisplayViewModel.nonDriverStampWording,
                speedingStampWording = tripDisplayViewModel.speedingStampWording,
                perfectTripStampWording = tripDisplayViewModel.perfectTripStampWording,
                nonDriverStampHex = tripColoursViewModel.fetchNonDriverStamp(
                    isSystemInDarkTheme()
                ),
                perfectTripStampHex = tripColoursViewModel.fetchPerfectTripStamp(
                    isSystemInDarkTheme()
                ),
                speedingStampHex = tripColoursViewModel.fetchSpeedingStamp(
                    isSystemInDarkTheme()
                ),
                vehicleModeIconHex = tripColoursViewModel.fetchVehicleModeIconTintColourHex(
                    isSystemInDarkTheme()
                ),
                vehicleModeClickable = true,
                vehicleModeCallback = { _, _ -> },
                showVehicleModeSnackbarCallback = { },
                displayAdministrativeArea = tripGeoCoderViewModel.displayAdministrativeArea,
                displayCountryCode = tripGeoCoderViewModel.displayCountryCode,
                displayCountryName = tripGeoCoderViewModel.displayCountryName,
                displayFeatureName = tripGeoCoderViewModel.displayFeatureName,
                displayLocality = tripGeoCoderViewModel.displayLocality,
                displayPostalCode = tripGeoCoderViewModel.displayPostalCode,
                displayPremises = tripGeoCoderViewModel.displayPremises,
                displaySubAdministrativeArea = tripGeoCoderViewModel.displaySubAdministrativeArea,
                displaySubLocality = tripGeoCoderViewModel.displaySubLocality,
                displaySubThoroughfare = tripGeoCoderViewModel.displaySubThoroughfare,
                displayThoroughfare = tripGeoCoderViewModel.displayThoroughfare,
                noAddress = tripDisplayViewModel.unableToFindLocation,
                timelineToday = tripDisplayViewModel.timelineToday,
                timelineYesterday = tripDisplayViewModel.timelineYesterday,
                arrived = tripDisplayViewModel.arrived,
                departed = tripDisplayViewModel.departed,
                doesNotAffect = tripDisplayViewModel.dontAffectYourScore
            )

        // When the selected trip has no id, a default formatting model is used instead of calling
        // the formatter.
        var formattedDisplayModel =
            if (tripCommonRepositoryViewModel.selectedTrip.trip.details.tripId.isEmpty()) {
                TripDisplayFormattingModel()
            } else {
                tripDisplayFormatter
                    .format(
                        summaryModelToPass,
                        index = 0,
                        vmStatus = vehicleModeStatus
                    )
            }

        // animation used by the bottom drawer state; the Animatable is created but only the tween spec is kept
        val drawerAnimationSpec = remember {
            Animatable(0f)
            TweenSpec<Float>(durationMillis = 300)
        }

        // skipHalfExpanded makes the sheet move only between Hidden and Expanded, using the 300 ms
        // tween above.
        val modalSheetState = rememberModalBottomSheetState(
            initialValue = ModalBottomSheetValue.Hidden,
            animationSpec = drawerAnimationSpec,
            skipHalfExpanded = true
        )

        // Jobs launched in this scope are cancelled when Create leaves the composition.
        val coroutineScope = rememberCoroutineScope()
        val snackbarHostState = remember { SnackbarHostState() }

        // submits the chosen vehicle mode and reports the outcome through the drawer and snackbar
        fun vehicleModeSelectionRepositoryUpdate(
            tripUUID: String,
            vehicleModeType: VehicleModeType,
            onDrawerDismissed: () -> Unit,
            onVehicleModeSubmitted: () -> Unit
        ) {
            // The callback may arrive off the composition, and the drawer and snackbar calls are
            // suspending, so the result is handled in the composition's scope. The drawer is
            // hidden in both outcomes before the result is reported.
            tripsRepository.submitVehicleModeViaSDK(tripUUID, vehicleModeType) { isSuccessful ->
                coroutineScope.launch {
                    commonDrawerBehaviour.closeDrawer(commonDrawer, modalSheetState)
                    if (isSuccessful) {
                        // On success the trip is reloaded without forceRefresh so the new vehicle
                        // mode shows, and only then is the success snackbar shown.
                        tripCommonRepositoryViewModel.refreshSelectedTrip(tripUUID)
                        onVehicleModeSubmitted()
                        snackbarSuccessConfig(snackbarHostState)
                    } else {
                        snackBarErrorConfig(snackbarHostState)
                    }
                }
            }
        }

        // The termination reason comes from the first, and only, trip in the summary list.
        val terminationReason: TripTerminationReasonType =
            TripTerminationReasonTypeLogic.terminationReasonFromCode(
                summaryModelToPass.tripList[0].tripEntity.tripTerminateReason.code
            )
        // isSystemInDarkTheme and MaterialTheme are composable reads and cannot be called inside
        // the tap lambda below, so their values are captured here during composition.
        val isPromptDarkMode = isSystemInDarkTheme()
        val secondaryColour = MaterialTheme.colors.secondary
        // The trailing lambda is the prompt's tap action. It opens the FAQ drawer with content for
        // this termination reason.
        val popUpInfoTripAlertModel = tripDetailsScreenLogic.createTripTerminationInformationPromptModel(
            terminationReason,
            tripColoursViewModel.fetchWarningStatusColour(isPromptDarkMode),
            tripDisplayViewModel.tripEndedUnexpectedlyTitle,
            tripDisplayViewModel.tripEndedUnexpectedlyLink
        ) {
            TripTerminationPromptAction(
                coroutineScope,
                this,
                modalSheetState,
                terminationReason,
                isPromptDarkMode,
                secondaryColour
            )(0)
        }

        // The trip id and the id list come from the view model refreshed at the top. Selecting a
        // trip only writes selectedTripId, and the resulting recomposition reloads everything.
        val recorderTripCard = TripSelectorModel(
            currentValue = tripCommonRepositoryViewModel.selectedTrip.trip.details.tripId,
            listOfValues = tripCommonRepositoryViewModel.allTripIdsInTimeFrame,
            chevronIconLeft = R.drawable.ic_chevron_left,
            chevronIconRight = R.drawable.ic_chevron_right,
            callback = {
                it.let {
                    selectedTripId.value = it
                    tripsAnalogueRecorder.analogueEventTripDetailsTappedTripNavigation()
                }
            },
            selectorTitle = formattedDisplayModel.startDate,
            chevronColourHex = tripColoursViewModel.fetchVehicleModeIconTintColourHex(
                isSystemInDarkTheme()
            )
        )

        // Speeding is decided from the high-speed distance together with the contextual speed
        // flags of the trip and feature.
        val hasTripGotSpeeding = tripCommonRepositoryViewModel.hasTripGotSpeeding(
            totalHighSpeedingDistance = highSpeedDistance,
            isContextualSpeedEnabled = tripFeatureEnabledViewModel.isContextualSpeedEnabled,
            hasContextualSpeedBeenCalled = tripCommonRepositoryViewModel.selectedTrip.trip.details.hasContextualSpeedBeenCalled,
            contextualSpeedDistance = tripCommonRepositoryViewModel.selectedTrip.trip.details.contextualSpeedDistance
        )

        // This is captured for the same reason: the openDrawer and vehicle mode lambdas run
        // outside composition and need the theme flag.
        val isDisplayDarkMode = isSystemInDarkTheme()

        val tripDetailContent = TripDetailScreenContentModel(
            mapStyleJson = tripColoursViewModel.fetchMapStyle(isSystemInDarkTheme()),
            markers = markersList,
            markerOnClick = {
                coroutineScope.launch {
                    openEventDrawer(
                        it,
                        modalSheetState
                    )
                }
            },
            polyLines = polylinesList,
            polyLineOnClick = {
                coroutineScope.launch {
                    openEventDrawer(
                        it,
                        modalSheetState
                    )
                }
            },

            isProcessing = false,
            gesturesEnabled = true,
            mapType = tripsMapViewModel.mapType,
            faqEnabled = true,
            faqOnClick = {
                tripsAnalogueRecorder.analogueEventTripDetailsTappedFloatingActionButton()
                coroutineScope.launch {
                    TripDetailsFAQDrawerOpener(
                        this@TripDetailsScreen,
                        isDisplayDarkMode,
                        modalSheetState,
                        context
                    ).openDrawer()
                }
            },
            terminationInformationPromptModel = popUpInfoTripAlertModel,
            tripSelectorModel = recorderTripCard,
            startLocationIconResId = mapLineA,
            endLocationIconResId = mapLineB,
            startDate = formattedDisplayModel.startDate,
            startTime = formattedDisplayModel.startTime,
            endTime = formattedDisplayModel.endTime,
            startAddress = formattedDisplayModel.startAddress,
            endAddress = formattedDisplayModel.endAddress,
            addressLine = formattedDisplayModel.addressLine,
            distance = formattedDisplayModel.distance,
            duration = formattedDisplayModel.duration,
            vehicleModeImageModel = formattedDisplayModel.vehicleModeImageModel,
            vehicleModeDisabledHex = summaryModelToPass.vehicleModeDisabledHex,
            polyLineColour = mapPolylineColour,
            isDriver = formattedDisplayModel.isDriverTrip,
            isAutomobile = formattedDisplayModel.isAutomobileTrip,
            hadSpeeding = hasTripGotSpeeding,
            vehicleModeClickable = true,
            vehicleModeStatus = vehicleModeStatus,
            vehicleModeCallback = { item,
                vmStatus ->

                if (vmStatus == "USER_UPDATED_VEHICLE_MODE") {
                    // Tapping a user-updated vehicle mode shows only an already-changed snackbar. The flag
                    // stops a second tap from dismissing and restarting a snackbar that is still
                    // on screen.
                    if (!isSnackbarDisplayed) {
                        coroutineScope.launch {
                            snackbarAlreadyChangedConfig(snackbarHostState)
                        }
                    }
                } else {
                    coroutineScope.launch {
                        // Choosing a mode in the drawer submits it through
                        // vehicleModeSelectionRepositoryUpdate, passing empty callbacks.
                        commonDrawerBehaviour.showVehicleModeDrawer(
                            summaryModelToPass.tripList[0].tripEntity,
                            commonDrawer,
                            modalSheetState,
                            tripDisplayViewModel.vehicleModeDrawerTitle,
                            tripDisplayViewModel.vehicleModeDrawerSubtitle,
                            isDisplayDarkMode,
                            { tripIdToUpdate, vehicleModeType ->
                                vehicleModeSelectionRepositoryUpdate(
                                    tripIdToUpdate,
                                    vehicleModeType,
                                    {},
                                    {}
                                )
                            },
                            tripCommonRepositoryViewModel,
                            coroutineScope
                        )
                    }
                }
            },
            nonDriverStampWording = formattedDisplayModel.nonDriverStampWording,
            speedingStampWording = formattedDisplayModel.speedingStampWording,
            perfectTripStampWording = formattedDisplayModel.perfectTripStampWording,
            eventCountStampWording = formattedDisplayModel.eventStampWording,
            nonDriverStampHex = summaryModelToPass.nonDriverStampHex,
            speedingStampHex = summaryModelToPass.speedingStampHex,
            perfectTripStampHex = summaryModelToPass.perfectTripStampHex,
            distractedEventCode = TripEventType.PHONE_UNLOCKED.code,
            distractedEventLabel = phoneUnlockedEventTitle,
            distractedEventIconResId = phoneUnlockedEventIcon,
            distractedEventCount = phoneUnlockedEventCount,
            distractedEventColour = phoneUnlockedEventColourVal,
            speedingEventCode = highSpeedEventType.code,
            speedingEventLabel = formattedDisplayModel.highSpeedingLabel,
            speedingEventCountDistanceUnit = tripDisplayViewModel.mapCalloutInfoDistanceUnit,
            speedingEventIconResId = highSpeedEventIcon,
            speedingEventCount = highSpeedDistance,
            speedingEventColour = highSpeedEventColourVal,
            brakingEventCode = TripEventType.SUDDEN_BRAKING.code,
            brakingEventLabel = suddenBrakingEventTitle,
            brakingEventIconResId = suddenBrakingEventIcon,
            brakingEventCount = suddenBrakingEventCount,
            brakingEventColour = suddenBrakingEventColourVal,
            totalEventCount = numEvents,
            noEventColour = noEventEventColour,
            eventCountCallback = {

                coroutineScope.launch {
                    openEventDrawer(
                        view = it,
                        modalSheetState = modalSheetState
                    )
                }
            },
            snackbarHostState = snackbarHostState,
            cardHeightInDp = tripDisplayViewModel.mostRecentTripMapCardHeight,

            doesNotAffectLabel = formattedDisplayModel.formattedDoesNotAffect
        )

        // The content model must be complete before Display, because Display only maps it to
        // views.
        Display(tripDetailContent, modalSheetState, snackbarHostState)

        // This runs on every composition, after Display has been emitted.
        tripDetailsScreenLogic.checkBeforeTriggeringTripDetailsNotification()
    }

    /**
     * This method triggers the display and the back end (*model generation) for the [CommonDrawer].
     *
     * @param view The view token passed by the triggering component, to determine which drawer view to display
     * @param modalSheetState The [ModalBottomSheetState]
     */
    internal suspend fun openEventDrawer(
        view: Int,
        modalSheetState: ModalBottomSheetState
    ) {
        // The drawer is shown first, and the tapped event is recorded only after the show call
        // returns.
        commonDrawerBehaviour.showEventDrawer(view, commonDrawer, modalSheetState)

        // analogue event tapped and which event logic
        val eventType = tripsAnalogueRecorder.analogueEventTypeConverter(view)
        tripsAnalogueRecorder.analogueEventTripDetailsTappedEvent(eventType)
    }

    internal suspend fun openFAQDrawer(
        contentModel: FAQDrawerContentModel,
        modalSheetState: ModalBottomSheetState
    ) {

        commonDrawerBehaviour.showFAQDrawer(contentModel, commonDrawer, modalSheetState)
    }

    /**
     * This method requests the contextual speeding service backend call
     *
     * @param tripDetails The trip details object
     * @param speedThreshold The threshold for the speed
     * @param trail An array of type [TrailEntity] which will contains all the points that make up a trip
     */
    private fun requestContextualSpeedForTrip(
        tripDetails: CompleteTripDetailsModel,
        speedThreshold: Double,
        trail: List<TrailEntity>
    ) {
        // filter down the trail objects to the points above the speed threshold
        val trailFilteredList = ArrayList<TrailEntity>()
        // This keeps only points strictly above the threshold. For example, with a threshold of 10
        // and speeds 8, 10 and 12, only the 12 mph point is sent. An empty trail produces an empty
        // list, and the request is still made.
        var idx = 0

        while (idx < trail.size) {
            val trailPoint = trail[idx]
            if (trailPoint.speedMph > speedThreshold) {
                trailFilteredList.add(trailPoint)
            }
            idx++
        }

        // request contextual speed work for this trip
        tripCommonRepositoryViewModel.requestContextualSpeedForTrip(
            tripId = tripDetails.trip.details.tripId,
            trail = trailFilteredList,
            onRefreshData = {
                tripCommonRepositoryViewModel.syncTripListWithRepo {
                    // The trip-list sync and the single-trip sync below are started independently,
                    // and neither waits for the other. The id list is refreshed only after the
                    // list sync succeeds.
                    tripCommonRepositoryViewModel.refreshAllTripIdsInTimeFrame()
                }
                // once the table has a new value, ask to fetch the trip again
                tripCommonRepositoryViewModel.syncSpecificTripWithRepo(
                    tripId = tripDetails.trip.details.tripId,
                    onSyncComplete = {
                        tripCommonRepositoryViewModel.refreshSelectedTrip(tripDetails.trip.details.tripId)
                    }
                )
            }
        )
    }

    /**
     * This method builds a snackbar to be displayed when the user selects a new vehicle mode.
     *
     * @param snackbarHostState The snackbar host state for handling where and how to display a Snackbar
     */
    internal suspend fun snackbarSuccessConfig(
        snackbarHostState: SnackbarHostState
    ) {
        showTrackedSnackbar(snackbarHostState, VehicleModeSnackbarState.SNACKBAR_SUCCESS)
    }

    /**
     * This method builds a snackbar to be displayed when the vehicle mode has already been updated previously
     *
     * @param snackbarHostState The snackbar host state for handling where and how to display a Snackbar
     */
    internal suspend fun snackbarAlreadyChangedConfig(
        snackbarHostState: SnackbarHostState
    ) {
        showTrackedSnackbar(snackbarHostState, VehicleModeSnackbarState.SNACKBAR_VM_UPDATED_PREVIOUS)
    }

    /**
     * This method builds a snackbar to be displayed when a vehicle mode selection has failed
     *
     * @param snackbarHostState The snackbar host state for handling where and how to display a Snackbar
     */
    internal suspend fun snackBarErrorConfig(
        snackbarHostState: SnackbarHostState
    ) {
        showTrackedSnackbar(snackbarHostState, VehicleModeSnackbarState.SNACKBAR_ERROR)
    }

    /**
     * Shows the snackbar of the given state for the snackbar helpers above.
     *
     * @param snackbarHostState The snackbar host state for handling where and how to display a Snackbar
     */
    private suspend fun showTrackedSnackbar(
        snackbarHostState: SnackbarHostState,
        state: VehicleModeSnackbarState
    ) {
        // showSnackbar suspends until the snackbar is dismissed or times out, so the flag stays
        // true for that span, and on while another helper still shows one. isSnackbarDisplayed
        // is Compose state, so each change recomposes its readers.
        activeSnackbarCount++
        isSnackbarDisplayed = true
        // SnackbarHostState queues showSnackbar calls one at a time. Dismissing the current one
        // first lets the new message replace it instead of waiting behind it.
        snackbarHostState.currentSnackbarData?.dismiss()
        try {
            snackbarHostState.showSnackbar(state.flag, "", state.duration)
        } finally {
            activeSnackbarCount--
            isSnackbarDisplayed = activeSnackbarCount > 0
        }
    }

    /**
     * This method applies the generated content and display strategy to put the generated content on the screen.
     * [ViewCreator] implements an ability to align components on the screen with the following positional
     * qualifiers here in this display function:
     * - [Alignment.BottomCenter]
     * - [Alignment.TopStart]
     *
     * @param contentModel The fully generated model containing all of the models for the screen
     * @param modalSheetState The state of the bottom drawer
     * @param snackbarHostState The generic snackbar object for handling and displaying Snackbar on a screen
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    private fun Display(
        contentModel: TripDetailScreenContentModel,
        modalSheetState: ModalBottomSheetState,
        snackbarHostState: SnackbarHostState
    ) {
        // The drawer content generator is reassigned on every composition of Display.
        commonDrawer.setContentGenerator(
            commonDrawerBehaviour.generateDrawerContent())

        // The view model is regenerated from the content model on every composition. The same
        // result drives both the screen and the drawer.
        val displayModel = TripDetailsScreenViewCreatorModelGenerator().generate(contentModel)

        val coroutineScope = rememberCoroutineScope()

        ModalBottomSheetLayout(
            content = {
                Box(
                    contentAlignment = Alignment.TopStart
                ) {
                    Column(
                        verticalArrangement = Arrangement.Top,
                        horizontalAlignment = Alignment.Start
                    ) {
                        viewCreator.Create(
                            displayModel
                        )
                    }

                    // This Box is declared after the Column, so the snackbar is drawn over the
                    // screen content, 4 dp above the bottom edge.
                    Box(modifier = Modifier
                        .align(Alignment.BottomCenter)
                        .padding(bottom = 4.dp), contentAlignment = Alignment.TopStart) {
                                SnackbarHostVehicleMode().Create(
                                    hostState = snackbarHostState,
                                )
                            }
                }
            }, sheetContent = {

                commonDrawer.Create(modalSheetState)
            }, sheetState = modalSheetState
        )

    }

}
