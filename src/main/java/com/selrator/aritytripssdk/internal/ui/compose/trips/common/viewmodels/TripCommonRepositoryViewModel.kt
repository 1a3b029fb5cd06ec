package com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableIntStateOf
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selrator.aritytripssdk.internal.analogueRecorder.TripsAnalogueRecorder
import com.selrator.aritytripssdk.internal.enums.FirstRunStage
import com.selrator.aritytripssdk.internal.enums.VehicleModeType
import com.selrator.aritytripssdk.internal.extensions.toArrayList
import com.selrator.aritytripssdk.internal.library.SpeedingEventDecider
import com.selrator.aritytripssdk.internal.models.CompleteTripDetailsModel
import com.selrator.aritytripssdk.internal.models.TripWithEvents
import com.selrator.aritytripssdk.internal.models.TripWithEventsAndTrails
import com.selrator.aritytripssdk.internal.repository.TripsRepository
import com.selrator.aritytripssdk.internal.repository.room.events.EventDisplayer
import com.selrator.aritytripssdk.internal.repository.room.trail.models.TrailEntity
import com.selrator.aritytripssdk.internal.repository.room.trips.models.TripEntity
import com.selrator.aritytripssdk.internal.ui.compose.trips.triplist.TripListFilterConstants
import com.selrator.aritytripssdk.internal.ui.compose.trips.triplist.TripListScreenLogic
import com.selrator.aritytripssdk.internal.utils.TripWithEventsConverter
import com.selrator.routely.core.repository.CoreRepository
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import java.util.ArrayList
import java.util.Calendar
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.Job
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch
import kotlinx.coroutines.withContext

class TripCommonRepositoryViewModel(
    internal val repository: TripsRepository,
    private val configurationManager: ConfigurationManager,
    private val tripsAnalogueRecorder: TripsAnalogueRecorder,
    private val speedingEventDecider: SpeedingEventDecider,
    private val coreRepository: CoreRepository,
    private val eventDisplayer: EventDisplayer,
    internal val tripsMapViewModel: TripMapViewModel,
    internal val tripFeatureEnabledViewModel: TripFeatureEnabledViewModel,
    internal val tripWithEventsConverter: TripWithEventsConverter,
    private val tripListScreenLogic: TripListScreenLogic
) : ViewModel() {

    // A full list of all the user trips
    var tripsWithEventsList :ArrayList<TripWithEvents> by mutableStateOf(arrayListOf())

    /**
     * Collection starts as soon as the view model is created, so the trip list fills without any
     * call from the UI. It comes after the list's state, which the collector sets from another thread.
     */
    init {
        // Get latest Trips
        getTripsWithEvents()
    }

    // A list of the trips in the current time frame
    var tripListInTimeFrame : ArrayList<TripWithEvents> by mutableStateOf(arrayListOf())

    // List Filter that is currently selected
    var selectedTripListFilter: Int by mutableStateOf(TripListFilterConstants.FilterOptions.TRIP_LIST_FILTER_ALL_TRIPS)
    private set

    // A list of all available trips to display on UI
    var allTripIdsInTimeFrame: ArrayList<String> by mutableStateOf(arrayListOf())

    // Details of the trip that was selected on TripList
    var selectedTrip: CompleteTripDetailsModel by mutableStateOf(CompleteTripDetailsModel())
    internal set
    var mostRecentTrip: CompleteTripDetailsModel by mutableStateOf(CompleteTripDetailsModel())
    internal set

    /**
     * Seeded once from the current configuration. The observer below keeps it updated, with the
     * same default of 90 days.
     */
    internal var tripRetentionInDaysThreshold by mutableIntStateOf(fetchTripRetentionInDaysThreshold())

    /**
     * This job lives as long as viewModelScope and is cancelled when the view model is cleared.
     * After that, config changes no longer reach the threshold.
     */
    private val observeTripRetentionInDaysThreshold =
        viewModelScope.launch {
            configurationManager.observe(
                "trips-maximum-age-stored-in-days",
                { _, value -> tripRetentionInDaysThreshold = value },
                90
            )
        }

    /**
     * The number of days that the GPS points of a trip are retained for
     */
    internal var tripGeoPointsRetentionInDaysThreshold by mutableIntStateOf(fetchTripGeoPointsRetentionInDaysThreshold())

    /**
     * Same pattern as the trip threshold, with a 60-day default. Only removeAnyOldTripTrails reads
     * this value.
     */
    private val observeTripGeoPointsRetentionInDaysThreshold =
        viewModelScope.launch {
            configurationManager.observe(
                "trips-trip-retain-gps-data-threshold-in-days",
                { _, value -> tripGeoPointsRetentionInDaysThreshold = value },
                60
            )
        }

    /**
     * Gets trips and events associated
     */
    private fun getTripsWithEvents() {
        viewModelScope.launch(Dispatchers.IO) {
            // Each emission replaces the whole list rather than merging into it.
            repository.getTripsWithEventsFlow { tripsWithEvents ->
                tripsWithEventsList = tripsWithEvents.toArrayList()
            }
        }
    }


    fun syncTripListWithRepo(
        onSyncComplete: () -> Unit = {}
    ) = viewModelScope.launch(Dispatchers.IO) {
        val tripsWithEvents = repository.getTripsWithEvents()
        // The list update and onSyncComplete run on the main thread, so the callback can touch UI
        // state directly.
        withContext(Dispatchers.Main) {
            tripsWithEventsList = tripsWithEvents.toArrayList()
            onSyncComplete()
        }
    }

    fun syncSpecificTripWithRepo(
        tripId: String,
        onSyncComplete: (message: String) -> Unit
    ) = viewModelScope.launch(Dispatchers.IO) {
        // Passing true lets the repository fetch trails from the SDK when none are stored. The
        // callback receives the trip id, not a message.
        repository.fetchCompleteTripDetailsByTripId(
            tripId,
            true
        ) { tripWithEventsAndTrails: TripWithEventsAndTrails ->
            selectedTrip = tripWithEventsConverter.convertToCompleteTripDetailsModel(tripWithEventsAndTrails)
            onSyncComplete(tripId)
        }
    }

    /**
     * Updates the [selectedTripListFilter] value for the selected filter
     */
    internal fun updateSelectedTripListFilter(selectedFilter: Int) {
        selectedTripListFilter = selectedFilter
    }

    /**
     * Refreshes [tripListInTimeFrame] and [allTripIdsInTimeFrame]
     */
    internal fun refreshAllTripIdsInTimeFrame() {
        // This must run first, because the filter below reads the tripListInTimeFrame it produces.
        generateTripsInTimeFrame(tripsWithEventsList)
        allTripIdsInTimeFrame = tripListScreenLogic.generateFilteredTripList(selectedTripListFilter, tripListInTimeFrame).map {
            it.tripEntity.tripId
        }.toArrayList()
    }

    /**
     * Keeps the trips that occurred after the cut-off date
     */
    private fun generateTripsInTimeFrame(tripsWithEventsList: ArrayList<TripWithEvents>) {
        // The cut-off is measured from the current time at each refresh, so older trips drop out
        // as days pass.
        tripListInTimeFrame = tripListScreenLogic.generateTripsAfterCutOffDate(
            Calendar.getInstance().timeInMillis,
            tripsWithEventsList
        )
    }

    /**
     * Refreshes [selectedTrip] based off the most recent trip information
     */
    internal fun refreshSelectedTrip(
        tripId: String,
        onRefreshed: () -> Unit = {},
        fetchTripTrailsFromSDKIfEmpty: Boolean = false
    ) = viewModelScope.launch(Dispatchers.IO) {
        // selectedTrip and onRefreshed are set and called from inside the repository callback,
        // after the details are fetched.
        repository.fetchCompleteTripDetailsByTripId(
            tripId, fetchTripTrailsFromSDKIfEmpty
        ) { tripWithEventsAndTrails: TripWithEventsAndTrails ->
            selectedTrip = tripWithEventsConverter.convertToCompleteTripDetailsModel(tripWithEventsAndTrails)
            onRefreshed()
        }
    }

    /**
     * Refreshes [mostRecentTrip] based on the most recent trip information
     */
    internal fun refreshMostRecentTrip(onRefreshed: () -> Unit = {}) =
        viewModelScope.launch(Dispatchers.IO) {
            repository.fetchCompleteMostRecentTripDetails { completeTripDetails: CompleteTripDetailsModel ->
                mostRecentTrip = completeTripDetails
                onRefreshed()
            }
        }

    /**
     * Fetches the contextual speed GPS trail of the trip from the SDK through [repository].
     */
    internal fun requestContextualSpeedForTrip(
        tripId: String,
        trail: List<TrailEntity>,
        onRefreshData: () -> Unit
    ) = viewModelScope.launch(Dispatchers.IO) {
        // Once the contextual trail is fetched, the selected trip is re-read so it includes the
        // new data. This starts a separate coroutine.
        repository.fetchContextualTripGpsTrailFromSDK(
            tripId,
            trail
        ) { _ ->
            refreshSelectedTrip(tripId, onRefreshData)
        }
    }

    /**
     * [trips-maximum-age-stored-in-days] returns the explicit number of days to retain trips for
     */
    private fun fetchTripRetentionInDaysThreshold() = configurationManager.fetch(
        "trips-maximum-age-stored-in-days",
        90
    ).toInt()

    /**
     * [trips-trip-retain-gps-data-threshold-in-days] returns the explicit number of days to retain the GPS data of trips for
     */
    private fun fetchTripGeoPointsRetentionInDaysThreshold() = configurationManager.fetch(
        "trips-trip-retain-gps-data-threshold-in-days",
        60
    ).toInt()

    /**
     * Remove trip trails that are outside the retention threshold.
     */
    fun removeAnyOldTripTrails(onRemoved: () -> Unit = {}) {
        // This runs on viewModelScope's default dispatcher. onRemoved is called only after the
        // repository call returns, using the threshold value at that moment.
        viewModelScope.launch {
            repository.removeTripsTrailsGreaterThanRetentionThreshold(
                tripGeoPointsRetentionInDaysThreshold
            )
            onRemoved()
        }
    }

    /**
     * Remove trips that are outside the retention threshold.
     */
    fun removeAnyOldTrips(onRemoved: () -> Unit = {}) {
        // The trip threshold is read when this coroutine runs, so a config change made before then
        // is honoured.
        viewModelScope.launch {
            repository.removeTripsGreaterThanRetentionThreshold(
                tripRetentionInDaysThreshold
            )
            onRemoved()
        }
    }

    fun hasTripGotSpeeding(
        totalHighSpeedingDistance: Double,
        isContextualSpeedEnabled: Boolean,
        hasContextualSpeedBeenCalled: Boolean,
        contextualSpeedDistance: String
    ): Boolean {
       // The decision is delegated unchanged; this only exposes it to the UI.
       return speedingEventDecider.hasTripGotContextualOrHighSpeedingEvents(
           totalHighSpeedingDistance = totalHighSpeedingDistance,
           isContextualSpeedEnabled = isContextualSpeedEnabled,
           hasContextualSpeedBeenCalled = hasContextualSpeedBeenCalled,
           contextualSpeedDistance = contextualSpeedDistance
       )
    }

    /**
     * Fetch new trips from the SDK while in the historic trip fetch stage
     */
    fun fetchNewTrips(): Job {
        return viewModelScope.launch {
            // first() reads only the current stage, so a later stage change does not trigger a
            // fetch. The stage is stored as an ordinal, hence the comparison.
            val firstRunStage = repository.firstRunStage.first()
            if (firstRunStage == FirstRunStage.HISTORIC_TRIP_FETCH.ordinal) {
                //fetch historic trip
                repository.fetchNewTripsViaSDK()
            }
        }
    }

    /**
     * Fetch trips  between last 2 days
     */
    fun fetchTwoDaysTrips(): Job {
        return viewModelScope.launch {
            val firstRunStage = repository.firstRunStage.first()
            if (firstRunStage == FirstRunStage.HISTORIC_TRIP_FETCH.ordinal) {
                //fetch historic trip
                tripsAnalogueRecorder.trace("TripCommonRepositoryViewModel", "fetchTwoDaysTrips()")
                // Unlike fetchNewTrips, this passes true and records a trace before fetching.
                repository.fetchNewTripsViaSDK(true)
            }
        }
    }

    /**
     * Determines what status the vehicle mode was classified as
     */
    fun determineVehicleModeStatus(details: TripEntity): String {
        // Pending is checked first and needs an exact "UNKNOWN". The next branch ignores case, so
        // a pending prediction with "unknown" yields PREDICTED_VEHICLE_MODE.
        return if (details.vehicleModePrediction == VehicleModeType.PREDICTION_PENDING.sdkVehiclePassengerMode.name &&
            details.userLabeledVehicleMode == "UNKNOWN"
        ) {
            "PREDICTION_PENDING"
        } else if (details.userLabeledVehicleMode.equals("UNKNOWN", true)) {
            "PREDICTED_VEHICLE_MODE"
        } else
            "USER_UPDATED_VEHICLE_MODE"
    }

    /**
     * Responsible for removing nav bar
     */
    fun toggleNavBarOff() {
        // The repository call is made inside a coroutine, so toggling returns immediately.
        viewModelScope.launch {
            coreRepository.showBottomNavMenu(false)
        }
    }

    fun toggleNavBarOn() {
        viewModelScope.launch {
            coreRepository.showBottomNavMenu(true)
        }
    }
}
