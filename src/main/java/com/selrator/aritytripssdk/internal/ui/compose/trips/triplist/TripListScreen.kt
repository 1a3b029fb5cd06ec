/*
 * Builds and draws the trip list screen with Jetpack Compose. Create takes the repository's trips,
 * applies the date cut-off and the selected filter, and packs wording, colours and callbacks into
 * content models for Display. Display lays out the top bar, the filter buttons, the list, an
 * optional bulk edit menu, a modal bottom sheet drawer and a snackbar host. Checkbox state lives
 * in one snapshot map, remembered in Create and shared by the list, the top bar count and the bulk
 * edit menu. A vehicle mode change goes from a card or the bulk edit menu to a drawer and then to
 * a repository submission, whose completion closes the drawer, resyncs the list and shows a
 * snackbar.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.triplist

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.AnimationVector1D
import androidx.compose.animation.core.animateDpAsState
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.foundation.layout.Column
import androidx.compose.foundation.layout.WindowInsets
import androidx.compose.foundation.layout.WindowInsetsSides
import androidx.compose.foundation.layout.asPaddingValues
import androidx.compose.foundation.layout.offset
import androidx.compose.foundation.layout.only
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.layout.systemBars
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.Icon
import androidx.compose.material.IconButton
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Scaffold
import androidx.compose.material.ScaffoldState
import androidx.compose.material.SnackbarHostState
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar as MaterialTopAppBar
import androidx.compose.material.icons.Icons
import androidx.compose.material.icons.filled.Close
import androidx.compose.material.icons.filled.Edit
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.material.rememberScaffoldState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateMapOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.runtime.setValue
import androidx.compose.runtime.snapshots.SnapshotStateMap
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalDensity
import androidx.compose.ui.platform.testTag
import androidx.compose.ui.text.font.FontWeight
import androidx.compose.ui.unit.dp
import androidx.lifecycle.Lifecycle
import com.selrator.aritytripssdk.R
import com.selrator.aritytripssdk.internal.analogueRecorder.TripsAnalogueRecorder
import com.selrator.aritytripssdk.internal.enums.TripEventType
import com.selrator.aritytripssdk.internal.enums.VehicleModeType
import com.selrator.aritytripssdk.internal.extensions.toArrayList
import com.selrator.aritytripssdk.internal.library.ReverseGeoCoder
import com.selrator.aritytripssdk.internal.models.TripWithEvents
import com.selrator.aritytripssdk.internal.repository.TripsRepository
import com.selrator.aritytripssdk.internal.repository.room.trips.models.TripEntity
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.drawer.CommonDrawerBehaviour
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripColoursViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripCommonRepositoryViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripDisplayViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripFeatureEnabledViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripGeoCoderViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripMapViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.triplist.models.screencontent.TripSummaryContentModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.triplist.models.screensetup.TripListScreenSetupModel
import com.selrator.aritytripssdk.internal.utils.Utility
import com.selrator.aritytripssdk.internal.utils.VehicleModeTypeLogic
import com.selrator.routelytoolkitui.external.ViewCreator
import com.selrator.routelytoolkitui.external.drawer.CommonDrawer
import com.selrator.routelytoolkitui.external.enums.VehicleModeSnackbarState
import com.selrator.routelytoolkitui.external.enums.WordingStyle
import com.selrator.routelytoolkitui.external.models.BulkEditMenuModel
import com.selrator.routelytoolkitui.external.models.ButtonModel
import com.selrator.routelytoolkitui.external.models.FilterOptionsModel
import com.selrator.routelytoolkitui.external.models.VehicleModeConfirmationDialogModel
import com.selrator.routelytoolkitui.external.models.WordingModel
import com.selrator.routelytoolkitui.external.theme.ToolkitUITheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import java.util.Calendar

/**
 * Holds the screen's collaborators plus two pieces of mutable state that live as long as the
 * instance: the snackbar tracking used by showTrackedSnackbar and composeCounter. Because
 * composeCounter sits on the instance rather than in composition, the first-composition work in
 * Create runs once per TripListScreen object, not once per time the screen enters composition.
 */
@OptIn(ExperimentalMaterialApi::class)
class TripListScreen internal constructor(
    private val context: Context,
    internal val tripDisplayViewModel: TripDisplayViewModel,
    internal val tripsCommonRepositoryViewModel: TripCommonRepositoryViewModel,
    private val tripColoursViewModel: TripColoursViewModel,
    private val tripGeoCoderViewModel: TripGeoCoderViewModel,
    internal val tripsAnalogueRecorder: TripsAnalogueRecorder,
    private val tripsRepository: TripsRepository,
    private val vehicleModeTypeLogic: VehicleModeTypeLogic,
    private val reverseGeoCoder: ReverseGeoCoder,
    internal val commonDrawerBehaviour: CommonDrawerBehaviour,
    private val tripListScreenLogic: TripListScreenLogic,
    private val tripListScreenViewCreatorModelGenerator: TripListScreenViewCreatorModelGenerator,
    private val tripsMapViewModel: TripMapViewModel,
    private val tripFeatureEnabledViewModel: TripFeatureEnabledViewModel,
    private val viewCreator: ViewCreator,
    internal val commonDrawer: CommonDrawer,
    private val toolkitUITheme: ToolkitUITheme,
) {

    /**
     * Fixed route name for this screen; it does not depend on any constructor argument.
     */
    val route: String = "TripListScreen"

    /**
     * Compose state rather than a plain field. Only showTrackedSnackbar writes it. The vehicle
     * mode snackbar callback in Create reads it to decide whether an "already changed" snackbar
     * may start.
     */
    private var isSnackbarDisplayed by mutableStateOf(false)

    // Number of snackbar helpers currently suspended in showSnackbar.
    private var activeSnackbarCount = 0

    /**
     * Builds the starting entries for the checkbox map, one unchecked pair per trip id. For trips
     * [a, b] it gives [(a,false), (b,false)]. An empty list gives an empty array. Duplicate ids
     * collapse into one map key once the array is spread into mutableStateMapOf.
     */
    private fun getChecks(list: List<TripWithEvents>): Array<Pair<String, Boolean>> {
        return list.map {
            Pair(it.tripEntity.tripId, false)
        }.toTypedArray()
    }

    /**
     * Unchecks every trip but keeps all keys, so the map's size stays the same. For example,
     * {a:true, b:false} becomes {a:false, b:false}. The top bar's Close and Edit buttons call this
     * on each toggle of edit mode, so entering and leaving edit mode both start with nothing
     * checked.
     */
    internal fun resetCheckboxes(map: SnapshotStateMap<String, Boolean>) {
        map.keys.forEach { key ->
            map[key] = false
        }
    }

    /**
     * Sends one trip's new vehicle mode to the repository. The whole user-visible reaction happens
     * inside the completion callback, launched into the caller's scope.
     */
    private fun vehicleModeSelectionRepositoryUpdate(
        coroutineScope: CoroutineScope,
        sheetState: ModalBottomSheetState,
        checkedCount: Int,
        snackbarHostState: SnackbarHostState,
        checksMap: SnapshotStateMap<String, Boolean>,
        trip: TripEntity,
        vehicleModeType: VehicleModeType,
    ) {
        // The completion closes the drawer, resyncs the list and shows the snackbar the result calls
        // for. In a bulk edit every checked trip makes its own submission, so each completion
        // queues a snackbar of its own.
        tripsRepository.submitVehicleModeViaSDK(trip.tripId, vehicleModeType) { success ->
            coroutineScope.launch {
                // The drawer is closed and the list resynced before any snackbar, so the snackbar
                // appears over a list that already shows the new mode icon.
                commonDrawerToUpdateVMIconOnTripList(sheetState)
                // A failure takes precedence over everything else. Otherwise checkedCount picks
                // the variant: with 3 trips checked the bulk edit launcher is built with 3, and
                // with 0 the single-trip success launcher is used.
                when {
                    !success -> snackBarErrorConfig(snackbarHostState)
                    // The launcher object is constructed and then invoked at once through its
                    // invoke operator.
                    checkedCount > 0 -> BulkEditSnackbarLauncher(this@TripListScreen, snackbarHostState, checkedCount)()
                    else -> SuccessSnackbarLauncher(this@TripListScreen, snackbarHostState)()
                }
            }
        }
    }

    /**
     * Looks up the trip entity for an id chosen in the drawer and forwards it to the submission.
     * Only the first trip with a matching id is used.
     */
    internal fun handleVehicleModeSelectionCallback(
        currentTrips: ArrayList<TripWithEvents>,
        coroutineScope: CoroutineScope,
        sheetState: ModalBottomSheetState,
        checkedCount: Int,
        snackbarHostState: SnackbarHostState,
        checksMap: SnapshotStateMap<String, Boolean>,
        tripId: String,
        vehicleModeType: VehicleModeType,
    ) {
        // indexOfFirst gives -1 when no trip in the current list has this id, for example after
        // the list changed under an open drawer.
        val tripIndex = currentTrips.indexOfFirst { it.tripEntity.tripId == tripId }
        // With no match nothing is submitted, so no completion runs: the drawer is not closed by
        // this path and no snackbar is shown.
        if (tripIndex > -1) {
            vehicleModeSelectionRepositoryUpdate(
                coroutineScope,
                sheetState,
                checkedCount,
                snackbarHostState,
                checksMap,
                currentTrips[tripIndex].tripEntity,
                vehicleModeType
            )
        }
    }

    /**
     * Opens the single-trip vehicle mode drawer. The context parameter is a TripListScreen and
     * hides the class's Android Context field inside this method. Create passes this screen for
     * it.
     */
    internal fun showVehicleModeBottomDrawer(
        coroutineScope: CoroutineScope,
        context: TripListScreen,
        currentTrips: ArrayList<TripWithEvents>,
        sheetState: ModalBottomSheetState,
        isDisplayDarkMode: Boolean,
        checkedCount: Int,
        snackbarHostState: SnackbarHostState,
        checksMap: SnapshotStateMap<String, Boolean>,
        tripId: String,
        vehicleModeType: VehicleModeType,
    ) {
        // The drawer launcher runs in a coroutine, so this method returns at once. The same
        // coroutineScope is handed on, which lets the drawer's later selection launch its own work
        // there.
        coroutineScope.launch {
            VehicleModeDrawerLauncher(currentTrips, tripId, context, sheetState, isDisplayDarkMode, coroutineScope,
                checkedCount, snackbarHostState, checksMap)()
        }
        // This is recorded synchronously, while the drawer opens inside the launched coroutine.
        context.tripsAnalogueRecorder.analogueEventTripListTappedTripVehicleMode()
    }

    /**
     * Bulk counterpart of showVehicleModeBottomDrawer. The checked ids and count are the values
     * Create computed at its last composition. A check made after that composition is not included
     * until Create recomposes.
     */
    internal fun showBulkEditVehicleModeBottomDrawer(
        coroutineScope: CoroutineScope,
        context: TripListScreen,
        currentTrips: ArrayList<TripWithEvents>,
        sheetState: ModalBottomSheetState,
        isDisplayDarkMode: Boolean,
        checksMap: SnapshotStateMap<String, Boolean>,
        checkedTripIds: List<String>,
        checkedCount: Int,
        snackbarHostState: SnackbarHostState,
    ) {
        // The sheet opens for the checked trips. It records the same analytics event as a
        // single-trip tap.
        coroutineScope.launch {
            // The drawer is opened inside a coroutine, so this method does not wait for it.
            showBulkEditVehicleModeDrawer(currentTrips, context, sheetState, isDisplayDarkMode, coroutineScope, checksMap,
                checkedTripIds, checkedCount, snackbarHostState)
        }
        context.tripsAnalogueRecorder.analogueEventTripListTappedTripVehicleMode()
    }

    /**
     * Builds the filter bar model with two or three buttons, in the order all trips, driving
     * trips, trips with events. A null title falls back to a fixed English label. The analytics
     * label each button records is fixed and does not follow the displayed title.
     */
    private fun populateFilterOptionModel(
        filterAllTripsTitle: String?,
        tripDisplayViewModel: TripDisplayViewModel,
        filterDrivingTripsTitle: String?,
        filterDrivingTripsWithEventsTitle: String?,
        filterBackgroundColourHex: String,
        filterOptionsBarColourHex: String,
        filterOptionsTextColourHex: String,
        isFilterByEventEnabled: Boolean
    ): FilterOptionsModel {
        // Each button both stores the chosen filter in the shared repository view model and
        // records an analytics event. Create reads the stored filter on its next composition, and
        // that is how the visible list changes.
        val button1 = ButtonModel(
            filterAllTripsTitle ?: "All trips",
            callback = {
                tripsCommonRepositoryViewModel.updateSelectedTripListFilter(TripListFilterConstants.FilterOptions.TRIP_LIST_FILTER_ALL_TRIPS)
                tripsAnalogueRecorder.analogueEventTripListTappedFilterOption("All Trips")
            }
        )
        val button2 = ButtonModel(
            filterDrivingTripsTitle ?: "Driving trips",
            callback = {
                tripsCommonRepositoryViewModel.updateSelectedTripListFilter(TripListFilterConstants.FilterOptions.TRIP_LIST_FILTER_DRIVING_TRIPS)
                tripsAnalogueRecorder.analogueEventTripListTappedFilterOption("Driving Trips")
            }
        )
        // A mutable list is used so the optional third button can be appended after it.
        val buttonList = arrayListOf(button1, button2)

        //show filter with events button only when the feature flag is turned on
        if (isFilterByEventEnabled) {
            // Added last, so when the flag is on it always appears to the right of or below the
            // other two.
            val button3 = ButtonModel(
                filterDrivingTripsWithEventsTitle ?: "Trips with events",
                callback = {
                    tripsCommonRepositoryViewModel.updateSelectedTripListFilter(TripListFilterConstants.FilterOptions.TRIP_LIST_FILTER_TRIPS_WITH_EVENTS)
                    tripsAnalogueRecorder.analogueEventTripListTappedFilterOption("Trips With Events")
                }
            )
            buttonList.add(button3)
        }

        // The text colour goes into the onOptionsBarColourHex slot. The filter box colour becomes
        // the background and the bar colour the options bar.
        return FilterOptionsModel(
            optionModels = buttonList,
            backgroundColourHex = filterBackgroundColourHex,
            optionsBarColourHex = filterOptionsBarColourHex,
            onOptionsBarColourHex = filterOptionsTextColourHex,
        )
    }

    /**
     * Counts compositions of Create on this instance. It is a plain Int, not Compose state, so the
     * increments never trigger a recomposition themselves. Only the zero check in Create reads it.
     */
    internal var composeCounter = 0

    /**
     * Runs on every composition and rebuilds all content models from the view models' current
     * values. Only shakeAnim, the checkbox map, the sheet, scaffold and snackbar states, the
     * coroutine scope and the check-update lambda are remembered across recompositions.
     */
    @Composable
    fun Create(setupModel: TripListScreenSetupModel) {

        // Starts at 0. Display uses its value in dp as the horizontal offset of the whole content
        // column, so animating it moves the filter bar, the list and the bulk edit menu together.
        val shakeAnim = remember { Animatable(0f) }
        // Called directly in the composable body, so it runs on each composition of Create. Its
        // completion starts a resync, and that resync's completion starts one more, giving two
        // resyncs in a row after the address update.
        reverseGeoCoder.updateMissingAddresses(context) {
            tripsCommonRepositoryViewModel.syncTripListWithRepo {
                tripsCommonRepositoryViewModel.syncTripListWithRepo { }
            }
        }

        // The latest lifecycle event of the host, held as state so that a change recomposes
        // Create.
        val lifecycleEvent = Utility.rememberLifecycleEvent()

        // Keyed on the event, so the effect restarts on each lifecycle change. Only ON_RESUME
        // leads to work: returning to the screen resyncs the list with the repository.
        LaunchedEffect(key1 = lifecycleEvent) {
            if (lifecycleEvent == Lifecycle.Event.ON_RESUME) {
                tripsCommonRepositoryViewModel.syncTripListWithRepo { }
            }
        }

        // Set Content Attributes
        val debugEnabled = tripDisplayViewModel.debugEnabled
        // The filter last chosen through the filter buttons. It is read here on every composition
        // and drives the list filtering below.
        val selectedTripListFilter = tripsCommonRepositoryViewModel.selectedTripListFilter
        val searchAllTripsTitle = tripDisplayViewModel.searchAllTripsTitle
        val searchDrivingTripsTitle = tripDisplayViewModel.searchDrivingTripsTitle
        val searchDrivingTripsWithEventsTitle = tripDisplayViewModel.searchDrivingTripsWithEventsTitle
        val filterByTripsWithEventsEnabled = tripDisplayViewModel.filterByTripsWithEventsEnabled

        // Each colour is looked up for the current system theme, so a theme change recomposes
        // Create and gives the light or dark variant.
        val filterOptionsBarColour = tripColoursViewModel.fetchFilterOptionsWidget(isSystemInDarkTheme())
        val filterOptionsTextColour = tripColoursViewModel.fetchFilterOptionsText(isSystemInDarkTheme())
        val vehicleModeIconTintColour = tripColoursViewModel.fetchVehicleModeIconTintColourHex(isSystemInDarkTheme())
        val vehicleModeBackgroundColour = tripColoursViewModel.fetchNeutralGrey(isSystemInDarkTheme())
        // The same theme flag, kept in one value for the content model and the drawer calls.
        val isDarkTheme = isSystemInDarkTheme()
        val isBulkEditEnabled = tripDisplayViewModel.isBulkEditEnabled

        // The pipeline runs in three stages: everything from the repository, then only trips after
        // the cut-off computed from the current time, then only trips matching the selected
        // filter.
        val unfilteredList = tripsCommonRepositoryViewModel.tripsWithEventsList
        // The current time is read anew on each composition, so a recomposition after the cut-off
        // moves can drop trips even when the repository has not changed.
        val tripListAfterCutOff = tripListScreenLogic.generateTripsAfterCutOffDate(Calendar.getInstance().timeInMillis, unfilteredList)
        val currentTrips = tripListScreenLogic.generateFilteredTripList(selectedTripListFilter, tripListAfterCutOff)
        // Publishes the ids of the trips now on screen, in list order, to the shared view model on
        // every composition, so other users of that view model see the filtered set rather than
        // the full repository list.
        tripsCommonRepositoryViewModel.allTripIdsInTimeFrame = currentTrips.map { it.tripEntity.tripId }.toArrayList()
        // remember runs getChecks only on the first composition, so the keys are the trips visible
        // then. A trip that appears later has no key until its checkbox is first changed, and that
        // change adds it through updateMapOfCheckedToTripState.
        val checksMap = remember { mutableStateMapOf(*getChecks(currentTrips)) }

        // Worked example: for {a:true, b:false, c:true} count is 2, checkedTripIds is [a, c] in
        // map order, and tripListUpdated is true. tripListUpdated is true exactly when count is
        // above 0.
        val count = checksMap.filter { it.value }.size

        val checkedTripIds = checksMap.filter {
            it.value
        }.map { it.key }

        val tripListUpdated : Boolean = checksMap.count { (key, value) -> value } > 0

        // The first composition of this instance fetches new trips, removes old trails and trips,
        // and records whether the list shown after the cut-off and filter was non-empty.
        if (composeCounter == 0) {
            tripsCommonRepositoryViewModel.fetchNewTrips()
            tripsCommonRepositoryViewModel.removeAnyOldTripTrails()
            tripsCommonRepositoryViewModel.removeAnyOldTrips()
            tripsAnalogueRecorder.analogueEventTripListCreatedScreen(currentTrips.size > 0)
        }

        // Incremented on every composition, so the block above never runs again for this instance,
        // even if the screen leaves and re-enters composition.
        composeCounter++

        val sheetState = rememberModalBottomSheetState(ModalBottomSheetValue.Hidden)
        // Tied to Create's place in composition. The vehicle mode, snackbar and bulk edit
        // callbacks below all launch into this scope.
        val coroutineScope = rememberCoroutineScope()
        val scaffoldState = rememberScaffoldState()
        // Remembered so the same host state is shared by the Scaffold's snackbar host and by every
        // snackbar helper on this class.
        val snackbarHostState = remember { SnackbarHostState() }

        //Trips List Content Attributes
        val tripListEmptyState = unfilteredList.isEmpty()
        val mapLineStartIconId = R.drawable.map_line_a
        val mapLineEndIconId = R.drawable.map_line_b
        val mapCalloutInfoDateFormat = tripDisplayViewModel.dateFormat
        val mapCalloutInfoTimeFormat = tripDisplayViewModel.timeFormat
        val vehicleModeSelectionHint = tripDisplayViewModel.tapToChange
        val mapPolylineColourHex = tripColoursViewModel.fetchMapPolylineColour(isSystemInDarkTheme())

        val distractedDrivingWording = tripDisplayViewModel.distractedDrivingTitle
        val distractedDrivingIconId = TripEventType.PHONE_UNLOCKED.canvasIconId
        val distractedDrivingColourHex  = tripColoursViewModel.fetchDistractedDrivingColour(isSystemInDarkTheme())

        val highSpeedWording = tripDisplayViewModel.highSpeedTitle
        val highSpeedIconId =  TripEventType.HIGH_SPEED.canvasIconId
        val highSpeedColourHex =  tripColoursViewModel.fetchHighSpeedColour(isSystemInDarkTheme())
        val highSpeedThresholdInMph = tripDisplayViewModel.highSpeedThresholdInMph

        val suddenBrakingWording = tripDisplayViewModel.suddenBrakingTitle
        val suddenBrakingIconId =   TripEventType.SUDDEN_BRAKING.canvasIconId
        val suddenBrakingColourHex =  tripColoursViewModel.fetchSuddenBrakingColour(isSystemInDarkTheme())

        val distanceUnitWording = tripDisplayViewModel.mapCalloutInfoDistanceUnit
        val speedUnitWording = tripDisplayViewModel.mapCalloutInfoWindowSpeedUnit

        // Trip list content card related wording
        val minuteSingularWording = tripDisplayViewModel.minuteSingular
        val minutePluralWording = tripDisplayViewModel.minutePlural
        val hourSingularWording = tripDisplayViewModel.hourSingular
        val hourPluralWording = tripDisplayViewModel.hourPlural
        val eventSingularWording = tripDisplayViewModel.eventSingular
        val eventPluralWording = tripDisplayViewModel.eventPlural
        val tripSingularWording = tripDisplayViewModel.tripSingular
        val tripPluralWording = tripDisplayViewModel.tripPlural

        val thisWeek = tripDisplayViewModel.thisWeek
        val lastWeek = tripDisplayViewModel.lastWeek
        val older = tripDisplayViewModel.older

        val toWording = tripDisplayViewModel.toWording
        val inWording = tripDisplayViewModel.inWording

        val nonDriverStampWording = tripDisplayViewModel.nonDriverStampWording
        val speedingStampWording = tripDisplayViewModel.speedingStampWording
        val perfectTripStampWording = tripDisplayViewModel.perfectTripStampWording

        //Feature flag retrieval for contextual speeding
        val isContextualSpeedingFeatureFlagEnabled = tripFeatureEnabledViewModel.isContextualSpeedEnabled
        val contextualSpeedThresholdInMph = tripsMapViewModel.speedOverContextualSpeedThresholdMPH
        val minConsecutiveContextualSpeedingGPSPoints = tripsMapViewModel.minConsecutiveContextualSpeedingGPSPoints

        val nonDriverStampHexColour = tripColoursViewModel.fetchNonDriverStamp(isSystemInDarkTheme())
        val perfectTripStampHexColour = tripColoursViewModel.fetchPerfectTripStamp(isSystemInDarkTheme())
        val speedingStampHexColour = tripColoursViewModel.fetchSpeedingStamp(isSystemInDarkTheme())

        val arrowImgColour = tripColoursViewModel.fetchListDropDownArrow(isSystemInDarkTheme())

        val mapCalloutInfoCountryCodeWording = tripGeoCoderViewModel.displayCountryCode

        val mapCalloutInfoPremises = tripGeoCoderViewModel.displayPremises
        val mapCalloutInfoSubThoroughfares = tripGeoCoderViewModel.displaySubThoroughfare
        val mapCalloutInfoThoroughfares = tripGeoCoderViewModel.displayThoroughfare
        val mapCalloutInfoSubLocality = tripGeoCoderViewModel.displaySubLocality
        val mapCalloutInfoLocality = tripGeoCoderViewModel.displayLocality
        val mapCalloutInfopostalCode = tripGeoCoderViewModel.displayPostalCode
        val mapCalloutInfoSubAdministrativeArea = tripGeoCoderViewModel.displaySubAdministrativeArea
        val mapCalloutInfoAdministrativeArea = tripGeoCoderViewModel.displayAdministrativeArea
        val mapCalloutInfoCountryName = tripGeoCoderViewModel.displayCountryName
        val mapCalloutInfoFeatureName = tripGeoCoderViewModel.displayFeatureName

        val mapCalloutUnableToFindLocation = tripDisplayViewModel.unableToFindLocation

        val timelineToday = tripDisplayViewModel.timelineToday
        val timelineYesterday = tripDisplayViewModel.timelineYesterday
        val timelineArrived = tripDisplayViewModel.arrived
        val timelineDeparted = tripDisplayViewModel.departed

        val emptyWeekWordingEventThisWeek = tripDisplayViewModel.emptyWeekWordingEventThisWeek
        val emptyWeekWordingEventLastWeek = tripDisplayViewModel.emptyWeekWordingEventLastWeek
        val emptyWeekWordingEventOlder = tripDisplayViewModel.emptyWeekWordingEventOlder
        val emptyWeekWordingDrivingThisWeek = tripDisplayViewModel.emptyWeekWordingDrivingThisWeek
        val emptyWeekWordingDrivingLastWeek = tripDisplayViewModel.emptyWeekWordingDrivingLastWeek
        val emptyWeekWordingDrivingOlder = tripDisplayViewModel.emptyWeekWordingDrivingOlder
        val emptyWeekWordingAllThisWeek = tripDisplayViewModel.emptyWeekWordingAllThisWeek
        val emptyWeekWordingAllLastWeek = tripDisplayViewModel.emptyWeekWordingAllLastWeek
        val emptyWeekWordingAllOlder = tripDisplayViewModel.emptyWeekWordingAllOlder
        val emptyWeekWordingNewUser = tripDisplayViewModel.emptyWeekWordingNewUser
        val tripListInEditMode = tripDisplayViewModel.isInEditMode

        // isNewUser comes from the repository list before the cut-off and filter, so it is true
        // only when no trips exist at all, not when the filter happens to leave the list empty.
        // The card callback records analytics before handing the trip id to the host's callback.
        // The vehicle mode callback captures count as it was at this composition.
        val summaryContentModel = TripSummaryContentModel(
            tripList = currentTrips,
            isDarkMode = isDarkTheme,
            isNewUser = tripListEmptyState,
            selectedFilter = selectedTripListFilter,
            startLocationIconResId = mapLineStartIconId,
            endLocationIconResId = mapLineEndIconId,
            tripDateFormat = mapCalloutInfoDateFormat,
            tripTimeFormat = mapCalloutInfoTimeFormat,
            changeMeLabel = vehicleModeSelectionHint,
            polyLineColourHex = mapPolylineColourHex,
            distractedEventLabel = distractedDrivingWording,
            distractedEventIconResId = distractedDrivingIconId,
            distractedEventColourHex = distractedDrivingColourHex,
            highSpeedEventLabel = highSpeedWording,
            highSpeedEventIconResId = highSpeedIconId,
            highSpeedThresholdInMph = highSpeedThresholdInMph,
            highSpeedEventColourHex = highSpeedColourHex,
            suddenBrakingEventLabel = suddenBrakingWording,
            suddenBrakingEventIconResId = suddenBrakingIconId,
            suddenBrakingEventColourHex = suddenBrakingColourHex,
            distanceUnit = distanceUnitWording,
            speedUnit = speedUnitWording,
            minuteSingular = minuteSingularWording,
            minutePlural = minutePluralWording,
            hourSingular = hourSingularWording,
            hourPlural = hourPluralWording,
            eventSingular = eventSingularWording,
            eventPlural = eventPluralWording,
            tripSingular = tripSingularWording,
            tripPlural = tripPluralWording,
            toWording = toWording,
            inWording = inWording,
            nonDriverStampHex = nonDriverStampHexColour,
            perfectTripStampHex = perfectTripStampHexColour,
            speedingStampHex = speedingStampHexColour,
            cardClickable = true,
            cardCallback = { clickedTripId ->
                tripsAnalogueRecorder.analogueEventTripListTappedTrip()
                setupModel.tripCardCallback.invoke(clickedTripId)
            },
            vehicleModeIconHex = vehicleModeIconTintColour,
            vehicleModeDisabledHex = vehicleModeBackgroundColour,
            vehicleModeClickable = true,
            vehicleModeCallback = { tripId, vehicleModeType -> showVehicleModeBottomDrawer(coroutineScope, this, currentTrips, sheetState, isDisplayDarkMode = isDarkTheme, checkedCount = count, snackbarHostState, checksMap, tripId, vehicleModeType) },
            showVehicleModeSnackbarCallback = {
                    vmStatus ->
                if (vmStatus == "USER_UPDATED_VEHICLE_MODE" && !isSnackbarDisplayed) {
                    // Only the status string USER_UPDATED_VEHICLE_MODE leads here, and only while
                    // no tracked snackbar is running. Any other status is ignored.
                    coroutineScope.launch {
                        snackbarAlreadyChangedConfig(snackbarHostState)
                    }
                }
            },
            //mapCallout Info fields
            displayAdministrativeArea = mapCalloutInfoAdministrativeArea,
            displayCountryCode = mapCalloutInfoCountryCodeWording,
            displayCountryName = mapCalloutInfoCountryName,
            displayFeatureName = mapCalloutInfoFeatureName,
            displayLocality = mapCalloutInfoLocality,
            displayPostalCode = mapCalloutInfopostalCode,
            displayPremises = mapCalloutInfoPremises,
            displaySubAdministrativeArea = mapCalloutInfoSubAdministrativeArea,
            displaySubLocality = mapCalloutInfoSubLocality,
            displaySubThoroughfare = mapCalloutInfoSubThoroughfares,
            displayThoroughfare = mapCalloutInfoThoroughfares,
            noAddress = mapCalloutUnableToFindLocation,
            timelineToday = timelineToday,
            timelineYesterday = timelineYesterday,
            arrived = timelineArrived,
            departed = timelineDeparted,
            nonDriverStampWording = nonDriverStampWording,
            speedingStampWording = speedingStampWording,
            perfectTripStampWording = perfectTripStampWording,
            isContextualSpeedingEnabled = isContextualSpeedingFeatureFlagEnabled,
            speedOverThresholdInMPH = contextualSpeedThresholdInMph,
            minConsecutiveContextualSpeedingGPSPoints = minConsecutiveContextualSpeedingGPSPoints,
            dropDownIconHex = arrowImgColour,
            thisWeekWording = thisWeek,
            lastWeekWording = lastWeek,
            olderWording = older,
            emptyWeekWordingEventThisWeek = emptyWeekWordingEventThisWeek,
            emptyWeekWordingEventLastWeek = emptyWeekWordingEventLastWeek,
            emptyWeekWordingEventOlder = emptyWeekWordingEventOlder,
            emptyWeekWordingDrivingThisWeek =emptyWeekWordingDrivingThisWeek,
            emptyWeekWordingDrivingLastWeek =emptyWeekWordingDrivingLastWeek,
            emptyWeekWordingDrivingOlder = emptyWeekWordingDrivingOlder,
            emptyWeekWordingAllThisWeek = emptyWeekWordingAllThisWeek,
            emptyWeekWordingAllLastWeek = emptyWeekWordingAllLastWeek,
            emptyWeekWordingAllOlder = emptyWeekWordingAllOlder,
            emptyWeekWordingNewUser = emptyWeekWordingNewUser,
            isInEditMode = tripListInEditMode
        )

        // Rebuilt on every composition so the button callbacks and colours follow the current
        // theme and feature flag.
        val filterOptionModel = populateFilterOptionModel(searchAllTripsTitle, tripDisplayViewModel,searchDrivingTripsTitle,searchDrivingTripsWithEventsTitle, tripColoursViewModel.fetchSearchTripsFilterBoxColour(isSystemInDarkTheme()), filterOptionsBarColour, filterOptionsTextColour, filterByTripsWithEventsEnabled)

        // The first argument is the number of checked trips. Driver and passenger each get a bulk
        // edit icon and a list icon, and each label is the vehicle mode's display description in
        // upper case. Dismissing the confirmation dialog closes the drawer and resyncs. A menu
        // click is resolved by bulkEditMenuLogic with two choices: an ApplyVehicleModeToTrips
        // built for the checked trips, or opening the bulk edit drawer.
        val bulkEditMenuModel =  BulkEditMenuModel(
            checkedTripIds.size,
            WordingModel(
                vehicleModeTypeLogic.displayDescription(VehicleModeType.AUTOMOBILE_DRIVER).uppercase(),
                WordingStyle.overline,
                weight = FontWeight.Bold
            ),
            com.selrator.routelytoolkitui.R.drawable.ic_bulk_edit_driver,
            R.drawable.ic_car,
            WordingModel(
                vehicleModeTypeLogic.displayDescription(VehicleModeType.AUTOMOBILE_PASSENGER).uppercase(),
                WordingStyle.overline,
                weight = FontWeight.Bold
            ),
            com.selrator.routelytoolkitui.R.drawable.ic_bulk_edit_passenger,
            R.drawable.ic_passenger,
            WordingModel(
                vehicleModeTypeLogic.displayDescription(VehicleModeType.OTHER).uppercase(),
                WordingStyle.overline,
                weight = FontWeight.Bold
            ),
            com.selrator.routelytoolkitui.R.drawable.ic_bulk_edit_other,
            tripListUpdated,
            vehicleModeConfirmationDialogModel = VehicleModeConfirmationDialogModel(
                true,
                tripDisplayViewModel.vehicleModeDrawerDialogTitle,
                tripDisplayViewModel.vehicleModeDrawerDialogSubtitleBulkEdit,
                tripDisplayViewModel.vehicleModeDrawerDialogDoNotShowAgain,
                tripDisplayViewModel.vehicleModeDrawerDialogConfirmButtonLabel,
                tripDisplayViewModel.vehicleModeDrawerDialogCancelButtonLabel,
                tripDisplayViewModel.getDoNotShowVehicleModeDialogAgainCheckboxSelected(),
                vehicleModeIconTintColour,
                vehicleModeBackgroundColour,
                { doNotShowAgain: Boolean -> tripDisplayViewModel.updateVMDialogDoNotShowAgain(doNotShowAgain) }
            ),
            onDialogDismiss = {
                coroutineScope.launch { commonDrawerToUpdateVMIconOnTripList(sheetState) }
            },
            onClick = {
                tripListScreenLogic.bulkEditMenuLogic(it, checkedTripIds,
                    ApplyVehicleModeToTrips(checkedTripIds, currentTrips, this, coroutineScope, sheetState, count, snackbarHostState, checksMap),
                    { showBulkEditVehicleModeBottomDrawer(coroutineScope, this, currentTrips, sheetState, isDisplayDarkMode = isDarkTheme, checksMap, checkedTripIds, checkedCount = count, snackbarHostState) })
            }

        )

        // The toolbar text colour for the current theme. It colours the app bar content, apart
        // from the greyed variant shown while the sheet is open.
        val drawerTextColour = tripColoursViewModel.fetchToolbarText(isSystemInDarkTheme())

        // The one sheetState is passed as state, modalBottomSheetState and drawerState, so the
        // drawer, the top bar's greyed mode and the dismissal effect all follow the same sheet.
        // onClick toggles edit mode and then unchecks everything.
        Display(
            debugEnabled = debugEnabled,
            screenSetupModel = setupModel,
            appBarTitle = tripDisplayViewModel.navigationTitle,
            tripSummaryContentModel = summaryContentModel,
            filterOptionModel = filterOptionModel,
            state = sheetState,
            toolbarTextColour = drawerTextColour,
            isInEditMode = tripDisplayViewModel.isInEditMode,
            isBulkEditEnabled = isBulkEditEnabled,
            bulkEditMenuModel = bulkEditMenuModel,
            countOfChecked = count,
            checkedMap = checksMap,
            modalBottomSheetState = sheetState,
            onClick = {tripDisplayViewModel.isInEditMode = !tripDisplayViewModel.isInEditMode
            resetCheckboxes(checksMap)},
            updateMapOfCheckedToTripState = remember {
                { key: String, value: Boolean ->
                    checksMap[key] = value
                }
            },
            scaffoldState = scaffoldState,
            snackbarHostState = snackbarHostState,
            drawerState = sheetState,
            shakeAnim = shakeAnim
        )
    }


    /**
     * Lays out the screen from models already built by Create. During composition it also
     * refreshes the shared drawer's content generator and switches the host navigation bar on or
     * off according to edit mode.
     */
    @Composable
    internal fun Display(
        debugEnabled: Boolean,
        screenSetupModel: TripListScreenSetupModel,
        appBarTitle: String,
        tripSummaryContentModel: TripSummaryContentModel,
        filterOptionModel: FilterOptionsModel,
        state: ModalBottomSheetState,
        toolbarTextColour: String,
        isInEditMode: Boolean,
        isBulkEditEnabled: Boolean,
        bulkEditMenuModel: BulkEditMenuModel,
        countOfChecked: Int,
        checkedMap: SnapshotStateMap<String, Boolean>,
        modalBottomSheetState: ModalBottomSheetState,
        onClick: () -> Unit,
        updateMapOfCheckedToTripState: (String, Boolean) -> Unit,
        scaffoldState: ScaffoldState,
        snackbarHostState: SnackbarHostState,
        drawerState: ModalBottomSheetState,
        shakeAnim: Animatable<Float, AnimationVector1D>,
    ) {

        // Update the Common Drawer with the contents for Trip List
        val contentGenerator = commonDrawerBehaviour.generateDrawerContent()
        // Runs on each composition of Display, so the shared drawer always holds the generator for
        // the trip list while this screen is shown.
        commonDrawer.setContentGenerator(contentGenerator)

        // Only in debug mode does the top bar get a tap handler that forwards taps to the setup
        // model's handleTouch.
        val modifier = if (debugEnabled) {
            // The Unit key keeps the gesture detector running across recompositions instead of
            // restarting it.
            Modifier.pointerInput(Unit) {
                detectTapGestures(
                    onTap = {
                        screenSetupModel.handleTouch()
                    }
                )
            }
        } else {
            Modifier
        }

        // While the sheet is visible, the content is lifted by the system bars' bottom inset so
        // the sheet content clears the navigation area. When the sheet is hidden the extra padding
        // is 0.
        val bottomInsetPadding =
            if (state.isVisible) {
                with(LocalDensity.current) {
                    WindowInsets.systemBars
                        .only(WindowInsetsSides.Bottom).asPaddingValues().calculateBottomPadding()
                }
            }
            else 0.dp
        // Animates between those two values instead of jumping, so opening or closing the sheet
        // slides the content by the inset.
        val bottomAnimatedPadding =
            animateDpAsState(targetValue = bottomInsetPadding)

        // Called on every composition of Display, not only when edit mode changes. The navigation
        // bar stays hidden for as long as edit mode is on.
        if (isInEditMode)
            tripsCommonRepositoryViewModel.toggleNavBarOff()
        else
            tripsCommonRepositoryViewModel.toggleNavBarOn()

        // The snackbar host shows whatever the shared SnackbarHostState holds, so the helpers
        // lower in this class need no reference to the Scaffold.
        Scaffold(
            scaffoldState = scaffoldState,
            topBar = {
                    TopAppBar(
                        modifier = modifier,
                        appBarTitle = appBarTitle,
                        toolbarTextColour = toolbarTextColour,
                        isInEditMode = isInEditMode,
                        onClick = onClick,
                        isBulkEditEnabled = isBulkEditEnabled,
                        countOfChecked = countOfChecked,
                        tripListSize = tripSummaryContentModel.tripList.size,
                        modalBottomSheetState = modalBottomSheetState
                    )
            },
            snackbarHost = {
                SnackbarHostContent(
                    snackbarHostState = snackbarHostState
                )
            }
        ) { innerPadding ->

            val coroutineScope = rememberCoroutineScope()
            // Installs the effect that closes the common drawer each time the sheet settles in
            // Hidden, whatever caused the dismissal.
            TurnNavBarOnAtVMIconDrawerClose(coroutineScope, commonDrawer, drawerState)

            // Scaffold padding is applied first, then the animated bottom inset, so both offsets
            // add up.
            ModalBottomSheetLayout(
                sheetContent = {
                    CreateDrawerWithVMDrawerContent(state)
                },
                modifier = Modifier
                    .padding(innerPadding)
                    .padding(bottom = bottomAnimatedPadding.value),
                sheetState = state,
            ) {
                // With shakeAnim at 0 the column sits in place. A value of 8 would move all its
                // children 8 dp to the right.
                Column(modifier = Modifier.offset(x = shakeAnim.value.dp)) {
                    DisplayFilterTripsButtons(viewCreator, filterOptionModel)
                    // weight(1f) gives the list all the height left between the filter bar and the
                    // bulk edit menu, so the menu stays visible at the bottom.
                    DisplayTripsList(
                        tripSummaryContentModel,
                        checkedMap,
                        viewCreator,
                        Modifier.weight(1f),
                        updateMapOfCheckedToTripState
                    )
                    // The bulk edit menu exists only in edit mode. Outside edit mode the list
                    // takes the full remaining height.
                    if (isInEditMode) {
                        DisplayBulkEditMenu(viewCreator, bulkEditMenuModel)
                    }
                }
            }
            }
        }



    /**
     * Content of the modal sheet: the shared drawer is drawn for the sheet state, and the trip
     * list generator is set again after drawing, matching the call in Display.
     */
    @Composable
    private fun CreateDrawerWithVMDrawerContent(drawerState : ModalBottomSheetState){
        commonDrawer.Create(drawerState)
        val contentViewModelGenerator = commonDrawerBehaviour.generateDrawerContent()
        commonDrawer.setContentGenerator(contentViewModelGenerator)
    }

    /**
     * The view model generator turns the summary model and the checkbox map into the list's view
     * model. onCheckedChanged is the remembered lambda from Create that writes into the same map.
     */
    @Composable
    private fun DisplayTripsList(tripSummaryContentModel: TripSummaryContentModel, checkedMap: SnapshotStateMap<String, Boolean>, viewCreator: ViewCreator, modifier: Modifier = Modifier, onCheckedChanged: (String, Boolean) -> Unit) {
        viewCreator.Create(
            tripListScreenViewCreatorModelGenerator.generateTripList(
                tripSummaryContentModel,
                checkedMap,
                onCheckedChanged
            ),
            modifier,
        )
    }

    /**
     * Renders the filter bar model built by populateFilterOptionModel through the shared view
     * creator.
     */
    @Composable
    private fun DisplayFilterTripsButtons(viewCreator: ViewCreator,filterOptionModel: FilterOptionsModel) {
        viewCreator.Create(
            filterOptionModel
        )
    }

    /**
     * Renders the bulk edit menu model. It is only called from Display while edit mode is on.
     */
    @Composable
    private fun DisplayBulkEditMenu(viewCreator: ViewCreator,bulkEditMenuModel: BulkEditMenuModel) {
        viewCreator.Create(
            bulkEditMenuModel
        )
    }

    /**
     * Picks one of four app bars. With bulk edit off, or an empty filtered list, a plain title bar
     * is shown even if edit mode is set. Otherwise, outside edit mode the title comes with an Edit
     * button. In edit mode the title is the checked count, and the Close button is active or
     * disabled depending on whether the sheet is visible.
     */
    @Composable
    private fun TopAppBar(
        modifier: Modifier,
        appBarTitle: String,
        toolbarTextColour: String,
        isInEditMode: Boolean = false,
        onClick: () -> Unit,
        isBulkEditEnabled: Boolean,
        countOfChecked: Int,
        tripListSize: Int,
        modalBottomSheetState: ModalBottomSheetState
    ) {
        // Test tags start with the class's simple name, for example TripListScreen-topAppBar, so
        // UI tests can tell the four bar variants and their buttons apart.
        val topAppBarTag = javaClass.simpleName + "-topAppBar"
        val bulkEditAppBarTag = javaClass.simpleName + "-bulkEditAppBar"
        val inEditModeAppBarTag = javaClass.simpleName + "-inEditModeAppBar"
        val editButtonTag = javaClass.simpleName + "-editButton"
        val topIsCheckedCountTag = javaClass.simpleName + "-topIsCheckedCount"
        val closeButtonTag = javaClass.simpleName + "-closeButton"

        // tripListSize is the filtered list size, so choosing a filter that leaves no trips
        // removes the Edit button.
        when (isBulkEditEnabled && tripListSize > 0) {
            // Plain title bar. It still carries the debug tap modifier, if any.
            false -> {
                MaterialTopAppBar(
                    title = { Text(text = appBarTitle) },
                    modifier = modifier.testTag(topAppBarTag),
                    elevation = 0.dp,
                    backgroundColor = MaterialTheme.colors.primary,
                    contentColor = toolkitUITheme.hexToColour(toolbarTextColour)
                )
            }
            // Bulk edit is available here and there is at least one trip to edit.
            true -> {
                when (isInEditMode) {
                    true -> {
                        // The sheet's visibility decides whether the close action may be used.
                        // Closing edit mode while the drawer is open would uncheck trips the
                        // drawer is working on.
                        when (modalBottomSheetState.isVisible) {
                            // Fixed grey is used in place of the toolbar text colour, and the
                            // button is disabled with an empty click handler.
                            true -> {
                                // Greyed out while the drawer is open
                                MaterialTopAppBar(
                                    title = { Text(text = countOfChecked.toString()) },
                                    modifier = modifier.testTag(inEditModeAppBarTag),
                                    actions = {
                                        IconButton(
                                            onClick = {},
                                            enabled = false,
                                            modifier = Modifier.testTag(closeButtonTag)
                                        ) {
                                            // No content description is set, so accessibility
                                            // services get no label for this icon.
                                            Icon(Icons.Filled.Close, contentDescription = null)
                                        }
                                    },
                                    elevation = 0.dp,
                                    backgroundColor = MaterialTheme.colors.primary,
                                    contentColor = toolkitUITheme.hexToColour("#808080")
                                )
                            }
                            // Close calls the same onClick as Edit, which leaves edit mode and
                            // unchecks every trip.
                            false -> {
                                MaterialTopAppBar(
                                    title = { Text(text = countOfChecked.toString()) },
                                    modifier = modifier.testTag(inEditModeAppBarTag),
                                    actions = {
                                        IconButton(
                                            onClick = onClick,
                                            modifier = Modifier.testTag(closeButtonTag)
                                        ) {
                                            Icon(Icons.Filled.Close, contentDescription = null)
                                        }
                                    },
                                    elevation = 0.dp,
                                    backgroundColor = MaterialTheme.colors.primary,
                                    contentColor = toolkitUITheme.hexToColour(toolbarTextColour)
                                )
                            }
                        }
                    }
                    // Outside edit mode the bar keeps the normal title and offers Edit, which
                    // enters edit mode with all checks cleared.
                    false -> {
                        MaterialTopAppBar(
                            title = { Text(text = appBarTitle) },
                            modifier = modifier.testTag(bulkEditAppBarTag),
                            actions = {
                                IconButton(
                                    onClick = onClick,
                                    modifier = Modifier.testTag(editButtonTag)
                                ) {
                                    Icon(Icons.Filled.Edit, contentDescription = null)
                                }
                            },
                            elevation = 0.dp,
                            backgroundColor = MaterialTheme.colors.primary,
                            contentColor = toolkitUITheme.hexToColour(toolbarTextColour)
                        )
                    }
                }
            }
        }
    }

    /**
     * The flag is set before showSnackbar, which suspends until the snackbar is dismissed or times
     * out, and is cleared after it once no other helper is still showing one. The message is the
     * enum's flag value. The action label is empty here
     * and carries the checked count only in the bulk edit variant.
     */
    internal suspend fun snackbarSuccessConfig(snackbarHostState: SnackbarHostState) {
        // Shows the single-trip success snackbar with an empty action label, as its KDoc above
        // describes.
        showTrackedSnackbar(snackbarHostState, VehicleModeSnackbarState.SNACKBAR_SUCCESS)
    }

    /**
     * Passes the checked count as text in the action label, so 3 checked trips give the label "3".
     */
    internal suspend fun snackBarSuccessBulkEditConfig(snackbarHostState: SnackbarHostState,checkedCount: Int) {
        showTrackedSnackbar(snackbarHostState, VehicleModeSnackbarState.SNACKBAR_SUCCESS_BULK_EDIT, checkedCount.toString())
    }

    /**
     * Reached only from a submission completion that reports failure. It is private because no
     * code outside this class shows the error variant.
     */
    private suspend fun snackBarErrorConfig(snackbarHostState: SnackbarHostState) {
        showTrackedSnackbar(snackbarHostState, VehicleModeSnackbarState.SNACKBAR_ERROR)
    }

    /**
     * Used by the vehicle mode snackbar callback in Create, which starts it only while no other
     * tracked snackbar is showing.
     */
    internal suspend fun snackbarAlreadyChangedConfig(snackbarHostState: SnackbarHostState) {
        showTrackedSnackbar(snackbarHostState, VehicleModeSnackbarState.SNACKBAR_VM_UPDATED_PREVIOUS)
    }

    /** Shows the snackbar of the given state, as described at snackbarSuccessConfig. */
    private suspend fun showTrackedSnackbar(
        snackbarHostState: SnackbarHostState,
        state: VehicleModeSnackbarState,
        actionLabel: String = ""
    ) {
        // Trace with two helpers: the first raises the count to 1 and the second to 2. When the
        // first returns the count drops to 1 and the flag stays true. When the second returns the
        // count is 0 and the flag becomes false.
        activeSnackbarCount++
        isSnackbarDisplayed = true
        // Dismissing the snackbar now showing ends that earlier helper's wait, so a new result
        // replaces the old one instead of waiting for it to time out.
        snackbarHostState.currentSnackbarData?.dismiss()
        // The try and finally pair brings the count back down even when the launching coroutine is
        // cancelled while waiting, so the flag does not stay true for good.
        try {
            snackbarHostState.showSnackbar(
                message= state.flag,
                actionLabel = actionLabel,
                duration = state.duration
            )
        } finally {
            // The flag is worked out from the counter instead of just being cleared, so a helper
            // that finishes early does not clear the flag while another is still waiting.
            activeSnackbarCount--
            isSnackbarDisplayed = activeSnackbarCount > 0
        }
    }

    /**
     * Shared tail of every vehicle mode outcome: close the drawer, then resync the list so the
     * trip cards show the updated vehicle mode icons.
     */
    private suspend fun commonDrawerToUpdateVMIconOnTripList(drawerState : ModalBottomSheetState) {
        // Done before the sync so the sheet starts closing without waiting for the repository.
        commonDrawerBehaviour.closeDrawer(commonDrawer, drawerState)
        // The empty completion means nothing further is chained onto this sync.
        tripsCommonRepositoryViewModel.syncTripListWithRepo {}
    }

    /**
     * Thin wrapper that Display calls inside the Scaffold content with that content's own
     * coroutine scope.
     */
    @Composable
    internal fun TurnNavBarOnAtVMIconDrawerClose(scope: CoroutineScope, drawer: CommonDrawer, drawerState: ModalBottomSheetState) {
        // The drawer and sheet state are passed straight through, only in a different argument
        // order.
        TapAnywhereOutsideDismissalTurnsOnNavBar(drawerState, scope, drawer)
    }

    /**
     * Keeps the common drawer's own state in step with the sheet however the sheet is dismissed,
     * for example by a tap outside it or a swipe.
     */
    @Composable
    private fun TapAnywhereOutsideDismissalTurnsOnNavBar(drawerState : ModalBottomSheetState, scope: CoroutineScope, drawer: CommonDrawer) {
        // Keyed on the sheet's settled value, so the effect restarts each time the sheet reaches a
        // new resting state. The sheet starts Hidden, so closeDrawer also runs once when this
        // effect first enters composition.
        LaunchedEffect(drawerState.currentValue) {
            // Once the sheet has been dismissed, close the drawer programmatically
            if (drawerState.currentValue == ModalBottomSheetValue.Hidden) {
                // closeDrawer is launched into the passed scope rather than run in the effect
                // itself. A key change that restarts the effect therefore does not cancel a close
                // already in progress.
                scope.launch {
                    commonDrawerBehaviour.closeDrawer(drawer, drawerState)
                }
            }
        }
    }

}
