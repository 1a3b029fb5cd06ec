package com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.LiveData
import androidx.lifecycle.ViewModel
import androidx.lifecycle.asLiveData
import androidx.lifecycle.viewModelScope
import com.selrator.aritytripssdk.internal.repository.TripsRepository
import com.selrator.routely.core.callbackhandlers.ActionOccurredCallbackHandler
import com.selrator.routely.core.enums.TripsActionOccurredType
import com.selrator.routely.core.models.FeatureActionOccurredModel
import com.selrator.routely.core.repository.CoreRepository
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking
import kotlinx.coroutines.flow.first

class TripDisplayViewModel : ViewModel() {

    /**
     * Each setting below is read once, when its property is initialised; later configuration
     * changes reach the UI only if the property is reassigned.
     */
    private val configurationManager =
        ConfigurationManager.getInstance(ConfigurationEntity.USER)
    private val tripsRepository =
        TripsRepository(ARManager.internalTripsArService, ARManager.internalTripsArData)
    private val actionOccurredCallbackHandler = inject<ActionOccurredCallbackHandler>()
    /**
     * Calling .value resolves the lazy injection here, so CoreRepository and
     * pushTripDetailsCallback share the same handler instance.
     */
    private val coreRepository =
        CoreRepository.getInstance(actionOccurredCallbackHandler.value)

    private fun fetchDisplayAsIntegerThresholdInMiles() =
        configurationManager.fetch("trips-display-as-integer-threshold-in-miles", 10)

    /**
     * This is a plain var rather than Compose state, so assigning it does not trigger
     * recomposition. The config default is 10.
     */
    internal var displayAsIntegerThresholdInMiles = fetchDisplayAsIntegerThresholdInMiles()

    private fun fetchMostRecentTripMapCardHeight() =
        configurationManager.fetch("trips-most-recent-trip-map-card-height", 400)

    /**
     * Backed by mutableStateOf, so composables that read it recompose when it changes. The config
     * default is 400.
     */
    var mostRecentTripMapCardHeight: Int by mutableStateOf(fetchMostRecentTripMapCardHeight())
        private set

    private fun fetchSearchAllTripsTitle() =
        configurationManager.fetch("trips-search-all-trips-title", "All trips")

    var searchAllTripsTitle: String by mutableStateOf(fetchSearchAllTripsTitle())
        private set

    private fun fetchSearchDrivingTripsTitle() =
        configurationManager.fetch("trips-search-driving-trips-title", "Driving trips")

    var searchDrivingTripsTitle: String by mutableStateOf(fetchSearchDrivingTripsTitle())

    private fun fetchSearchDrivingTripsWithEventsTitle() =
        configurationManager.fetch("trips-search-trips-with-events-title", "Trips with events")

    var searchDrivingTripsWithEventsTitle: String by mutableStateOf(fetchSearchDrivingTripsWithEventsTitle())
        private set

    private fun fetchEmptyWeekWordingAllThisWeek() =
        configurationManager.fetch(
            "language-trips-empty-state-card-all-trips-this-week",
            "There are no trips yet this week"
        )

    var emptyWeekWordingAllThisWeek: String by mutableStateOf(fetchEmptyWeekWordingAllThisWeek())
        private set

    private fun fetchEmptyWeekWordingAllLastWeek() =
        configurationManager.fetch(
            "language-trips-empty-state-card-all-trips-last-week",
            "There were no trips last week"
        )

    var emptyWeekWordingAllLastWeek: String by mutableStateOf(fetchEmptyWeekWordingAllLastWeek())
        private set

    private fun fetchEmptyWeekWordingAllOlder() =
        configurationManager.fetch(
            "language-trips-empty-state-card-all-trips-older-week",
            "There were no trips"
        )

    var emptyWeekWordingAllOlder: String by mutableStateOf(fetchEmptyWeekWordingAllOlder())
        private set

    private fun fetchEmptyWeekWordingDrivingThisWeek() =
        configurationManager.fetch(
            "language-trips-empty-state-card-driving-trips-this-week",
            "There are no driving trips yet this week"
        )

    var emptyWeekWordingDrivingThisWeek: String by mutableStateOf(fetchEmptyWeekWordingDrivingThisWeek())

    private fun fetchEmptyWeekWordingDrivingLastWeek() =
        configurationManager.fetch(
            "language-trips-empty-state-card-driving-trips-last-week",
            "There were no driving trips last week"
        )

    var emptyWeekWordingDrivingLastWeek: String by mutableStateOf(fetchEmptyWeekWordingDrivingLastWeek())
        private set

    private fun fetchEmptyWeekWordingDrivingOlder() =
        configurationManager.fetch(
            "language-trips-empty-state-card-driving-trips-older-week",
            "There were no driving trips"
        )

    var emptyWeekWordingDrivingOlder: String by mutableStateOf(fetchEmptyWeekWordingDrivingOlder())
        private set

    private fun fetchEmptyWeekWordingEventThisWeek() =
        configurationManager.fetch(
            "language-trips-empty-state-card-event-trips-this-week",
            "There are no trips with events yet this week"
        )

    var emptyWeekWordingEventThisWeek: String by mutableStateOf(fetchEmptyWeekWordingEventThisWeek())
        private set

    private fun fetchEmptyWeekWordingEventLastWeek() =
        configurationManager.fetch(
            "language-trips-empty-state-card-event-trips-last-week",
            "There were no trips with events last week"
        )

    var emptyWeekWordingEventLastWeek: String by mutableStateOf(fetchEmptyWeekWordingEventLastWeek())
        private set

    private fun fetchEmptyWeekWordingEventOlder() =
        configurationManager.fetch(
            "language-trips-empty-state-card-event-trips-older-week",
            "There were no trips with events"
        )

    var emptyWeekWordingEventOlder: String by mutableStateOf(fetchEmptyWeekWordingEventOlder())
        private set

    private fun fetchEmptyWeekWordingNewUser() =
        configurationManager.fetch(
            "language-trips-empty-state-card-new-user",
            "Take a few trips and check back to see how you’re doing!"
        )

    var emptyWeekWordingNewUser: String by mutableStateOf(fetchEmptyWeekWordingNewUser())
        private set

    private fun fetchByTripsWithEventsEnabled() =
        configurationManager.fetch("trips-filter-by-trips-with-events-enabled", true)

    /**
     * Defaults to true, so the trips-with-events filter is shown unless configuration disables it.
     */
    var filterByTripsWithEventsEnabled: Boolean by mutableStateOf(fetchByTripsWithEventsEnabled())
        private set

    internal fun pushTripDetailsCallback() {
        // Reports the trip-details action to the shared handler, with a map holding the single
        // entry TRIP_DETAILS = true.
        actionOccurredCallbackHandler.value.handleTripsActionOccurred(
            FeatureActionOccurredModel(
                actionType = TripsActionOccurredType.TRIP_DETAILS,
                value = hashMapOf(
                    Pair("TRIP_DETAILS", true)
                )
            )
        )
    }

    internal fun updateTripDetailsNotificationSent() {
        // Always passes true, marking the trip-details notification call as made.
        tripsRepository.updateTripsDetailsNotificationCall(true)
    }

    private fun fetchBulkEditEnabled() =
        configurationManager.fetch("trips-bulk-edit-feature-enabled", true)

    // region Bulk Edit Feature

    var isBulkEditEnabled: Boolean by mutableStateOf(fetchBulkEditEnabled())
        private set

    /**
     * Starts as false in every new ViewModel instance; edit mode is not persisted.
     */
    var isInEditMode: Boolean by mutableStateOf(false)

    fun updateVMDialogDoNotShowAgain(value: Boolean) {
        // Runs in viewModelScope so the caller is not blocked, and the write is cancelled if the
        // ViewModel is cleared first.
        viewModelScope.launch {
            coreRepository.doNotShowVehicleModeDialogAgainCheckboxSelected(value)
        }
    }

    private fun fetchUpdateVMDialogDoNotShowAgain(): Boolean {
        // Blocks the calling thread until the repository flow emits its first value.
        return runBlocking {
            coreRepository.getDoNotShowVehicleModeDialogAgainCheckboxSelected().first()
        }
    }

    /**
     * Collection is tied to viewModelScope's context, so the repository flow stops being collected
     * when the ViewModel is cleared.
     */
    private val doNotShowVehicleModeDialogAgainCheckboxSelected: LiveData<Boolean> =
        coreRepository.getDoNotShowVehicleModeDialogAgainCheckboxSelected().asLiveData(
            viewModelScope.coroutineContext
        )

    /**
     * Returns false while the LiveData holds no value yet, so "not loaded" and "not selected" look
     * the same to callers.
     */
    fun getDoNotShowVehicleModeDialogAgainCheckboxSelected(): Boolean =
        doNotShowVehicleModeDialogAgainCheckboxSelected.value ?: false
}
