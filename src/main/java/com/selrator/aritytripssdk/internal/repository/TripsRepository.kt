/*
 * Keeps the local trip, trail and event stores in step with the trip SDK and turns stored rows
 * into the models the trip screens read. Downloads go from fetchEverything or
 * fetchAllTripsFromSDK, through a per-trip detail fetch, to insertTripDetailsFromSDK, which
 * geocodes both addresses, inserts the trip and its events, may pull the GPS trail and recomputes
 * streaks. Contextual speed limits arrive later and are written back into the stored trail points.
 * Reads come from the store flows and pass through eventDisplayer and filterTrailsToDisplay, which
 * reverses the secret-seed scaling of stored coordinates. Preference-backed flows expose counters,
 * streaks and settings with defaults in place of unset values, and most write paths record
 * failures through baseAnalogueRecorder instead of throwing them.
 */
package com.selrator.aritytripssdk.internal.repository

import android.content.Context
import com.selrator.aritytripssdk.internal.analogueRecorder.TripsAnalogueRecorder
import com.selrator.aritytripssdk.internal.library.DrivingDecider
import com.selrator.aritytripssdk.internal.library.EventCounter
import com.selrator.aritytripssdk.internal.library.RecentMonthlyEventCalculator
import com.selrator.aritytripssdk.internal.library.ReverseGeoCoder
import com.selrator.aritytripssdk.internal.library.SpeedingEventDecider
import com.selrator.aritytripssdk.internal.library.TrailCleaner
import com.selrator.aritytripssdk.internal.models.AddressModel
import com.selrator.aritytripssdk.internal.repository.datastore.TripsDataStorePreferences
import com.selrator.aritytripssdk.internal.repository.encrypted.TripsEncryptedPreferences
import com.selrator.aritytripssdk.internal.repository.room.TripDatabase
import com.selrator.aritytripssdk.internal.repository.room.events.EventDisplayer
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.logic.TripMapLogic
import com.selrator.aritytripssdk.internal.ui.compose.trips.common.viewmodels.TripFeatureEnabledViewModel
import com.selrator.aritytripssdk.internal.ui.compose.trips.streaks.StreaksActionOccurredGenerator
import com.selrator.aritytripssdk.internal.ui.compose.trips.streaks.StreaksCalculator
import com.selrator.aritytripssdk.internal.utils.TripWithEventsConverter
import com.selrator.aritytripssdk.internal.utils.VehicleModeTypeLogic
import com.selrator.routely.core.callbackhandlers.ActionOccurredCallbackHandler
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import com.selrator.routelytoolkitconfigurationanalogue.external.models.analogue.AnalogueExceptionModel
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder
import com.selrator.routelytoolkitconfigurationanalogue.internal.repository.configuration.globalencryptedsharedpreferences.IGlobalRepository
import com.selrator.routelytoolkitsdk.external.AritySDKToolkit
import com.selrator.routelytoolkitsdk.internal.arity.Provider
import com.selrator.routelytoolkitsdk.internal.utilities.DateAndTimeFormatter
import com.selrator.routelytoolkitutils.interfaces.IAppRepository
import com.google.gson.Gson
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.flow.collectLatest
import com.selrator.aritytripssdk.internal.extensions.toArrayList
import com.selrator.aritytripssdk.internal.models.CompleteTripDetailsModel
import com.selrator.aritytripssdk.internal.models.EventModel
import com.selrator.aritytripssdk.internal.models.TripModel
import com.selrator.aritytripssdk.internal.models.TripWithEventsAndTrails
import com.selrator.aritytripssdk.internal.repository.room.events.models.EventEntity
import com.selrator.aritytripssdk.internal.repository.room.trips.models.TripEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.first
import com.selrator.routely.core.enums.TripsActionOccurredType
import com.selrator.routely.core.models.FeatureActionOccurredModel
import kotlin.Lazy
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch
import com.selrator.aritytripssdk.external.models.TripsRecentMonthlyEventTotalModel
import com.selrator.aritytripssdk.internal.models.TrailModel
import com.selrator.aritytripssdk.internal.repository.room.events.EventSaveDecider
import com.selrator.aritytripssdk.internal.repository.room.trail.models.TrailEntity
import com.selrator.routelytoolkitsdk.external.models.ArityContextualSpeedGeoPointModel
import com.selrator.aritytripssdk.internal.models.StreaksCountModel
import kotlinx.coroutines.delay
import android.util.Log
import com.selrator.aritytripssdk.internal.repository.room.trips.TripModelConverter
import com.selrator.routelytoolkitsdk.external.models.ArityTripDetailModel
import com.selrator.routelytoolkitsdk.external.models.ArityTripSummaryModel
import java.util.concurrent.TimeUnit
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.cancel
import kotlinx.coroutines.flow.FlowCollector
import androidx.core.app.NotificationManagerCompat
import kotlin.coroutines.resume
import kotlin.coroutines.resumeWithException
import kotlin.coroutines.suspendCoroutine
import android.location.Location
import com.selrator.aritytripssdk.internal.enums.VehicleModeType
import com.selrator.aritytripssdk.internal.repository.room.trail.TrailModelConverter
import com.selrator.routelytoolkitsdk.external.models.ArityTripEventModel
import com.selrator.appex.core.api.trips.VehiclePassengerMode
import com.selrator.aritytripssdk.internal.models.TripWithEvents
import com.selrator.aritytripssdk.internal.constants.TripsConstants
import com.selrator.aritytripssdk.internal.defaults.TripsSdkDefaults

/**
 * The provider, reverse geocoder and action-occurred handler are held as Lazy and read through
 * .value only at the point of use, so resolving them is put off until a method actually needs
 * them.
 */
class TripsRepository internal constructor(
    private val context: Context,
    private val aritySDKToolkit: AritySDKToolkit,
    private val provider: Lazy<Provider>,
    internal val baseAnalogueRecorder:
        BaseAnalogueRecorder,
    internal val configurationManager:
        ConfigurationManager,
    private val tripsDataStorePreferences:
        TripsDataStorePreferences,
    private val tripsEncryptedPreferences:
        TripsEncryptedPreferences,
    internal val tripDatabase:
        TripDatabase,
    private val globalRepository:
        IGlobalRepository,
    private val appRepository: IAppRepository,
    internal val actionOccurredCallbackHandler:
        Lazy<ActionOccurredCallbackHandler>,
    private val vehicleModeTypeLogic:
        VehicleModeTypeLogic,
    private val recentMonthlyEventCalculator:
        RecentMonthlyEventCalculator,
    internal val eventDisplayer:
        EventDisplayer,
    private val reverseGeoCoder:
        Lazy<ReverseGeoCoder>,
    private val dateAndTimeFormatter:
        DateAndTimeFormatter,
    private val eventCounter:
        EventCounter,
    private val drivingDecider:
        DrivingDecider,
    private
    val streaksCalculator: StreaksCalculator,
    internal val trailCleaner:
        TrailCleaner,
    private
    val streaksActionOccurredGenerator:
        StreaksActionOccurredGenerator,
    private val tripsMapLogic:
        TripMapLogic,
    private val speedingEventDecider:
        SpeedingEventDecider,
    private val tripFeatureEnabledViewModel:
        TripFeatureEnabledViewModel,
    private val tripWithEventsConverter:
        TripWithEventsConverter,
    internal val tripsAnalogueRecorder:
        TripsAnalogueRecorder,
) {
    // Every trace, event and exception this class records is tagged with this class name.
    internal val tag =
        javaClass.name

    companion object {
        /**
         * Fallback number of days for downloadGeoPointsInDays when the configuration has no value
         * under the key below.
         */
        private const val TRIPS_MAXIMUM_AGE_OF_TRIPS_DISPLAYED_TO_USER_IN_DAYS_DEFAULT =
            30
        /**
         * Configuration key read once at construction to set how many days back a trip's GPS trail
         * is still downloaded after its details are inserted.
         */
        private const val
            TRIPS_MAXIMUM_AGE_OF_TRIPS_DISPLAYED_TO_USER_IN_DAYS =
            "trips-maximum-age-of-trips-displayed-to-user-in-days"
    }

    // Substitutes 0 while the preference has never been written, so collectors always get a
    // non-null Int.
    val firstXTripsCurrentTripFlow =
        tripsDataStorePreferences
            .firstXTripsCurrentTripFlow
            .map { firstXTripsCurrentTrip ->
                firstXTripsCurrentTrip ?: 0
            }
    // Same null-to-0 rule as the current-trip flow; incrementFirstXTripsCountOfChanged is the only
    // writer in this class.
    val firstXTripsCountOfChanged =
        tripsDataStorePreferences
            .firstXTripsCountOfChanged
            .map { firstXTripsCountOfChanged ->
                firstXTripsCountOfChanged ?: 0
            }

    // Page cursor used only while migrating; fetchEverything reads its first value per loop and
    // increments it after each non-empty page, so an interrupted migration resumes from the stored
    // page instead of page 0.
    private val tripsFetchedPageNumber =
        tripsDataStorePreferences
            .tripsFetchedPageNumber
            .map { pageNumber ->
                pageNumber ?: 0
            }

    // Read once when the repository is built, so later configuration changes are not seen by this
    // instance; the cast throws at construction if the configuration returns a non-Int.
    private val downloadGeoPointsInDays: Int =
        configurationManager.fetch(
            TRIPS_MAXIMUM_AGE_OF_TRIPS_DISPLAYED_TO_USER_IN_DAYS,
            TRIPS_MAXIMUM_AGE_OF_TRIPS_DISPLAYED_TO_USER_IN_DAYS_DEFAULT,
        ) as Int

    // Falls back to the SDK default threshold when unset; filterTrailsToDisplay and the trail
    // lookups read the first value of this flow each time they run.
    val walkingTailSpeedThresholdInMphFlow =
        tripsDataStorePreferences
            .walkingTailSpeedThresholdInMphFlow
            .map { walkingTailSpeedThresholdInMph ->
                walkingTailSpeedThresholdInMph ?: TripsSdkDefaults.NonLanguage.Ints.WALKING_TAIL_SPEED_THRESHOLD_IN_MPH
            }
    // Reports 1 while no map type has been stored.
    val mapTypeFlow =
        tripsDataStorePreferences
            .mapTypeFlow
            .map { mapType -> mapType ?: 1 }

    // Reports -1 while no stage has been stored, which lets callers tell an unset stage from any
    // stored one.
    val firstRunStage =
        tripsDataStorePreferences
            .firstRunStageFlow
            .map { firstRunHistoricTrips ->
                firstRunHistoricTrips ?: -1
            }

    // Records a handled failure with the trip id and the exception message, or an empty string
    // when the message is null, and never rethrows, so callers keep going after logging.
    private fun handleException(
        tripId: String,
        whatWentWrong: String,
        ex: Exception,
    ) {
        baseAnalogueRecorder.exception(
            tag,
            AnalogueExceptionModel(
                whatWentWrong,
                hashMapOf(*arrayOf(Pair("TripId", tripId), Pair("Exception message", ex.message ?: ""))),
            ),
        )
    }

    /**
     * Stores the most recent trip # once displayed
     */
    suspend fun firstXTripsCurrentTrip(
        tripNumber: Int,
    ) = tripsDataStorePreferences.firstXTripsCurrentTrip(tripNumber)

    /**
     * Increments the count of trips changed
     */
    suspend fun incrementFirstXTripsCountOfChanged() = tripsDataStorePreferences.incrementFirstXTripsCountOfChanged()

    /**
     * increment the trips fetched page number
     */
    private suspend fun incrementTripsFetchedPageNumber() = tripsDataStorePreferences.incrementTripsFetchedPageNumber()

    /**
     * set walking tail speed threshold
     */
    suspend fun walkingTailSpeedThresholdInMph(speedMph: Int) = tripsDataStorePreferences.walkingTailSpeedThresholdInMph(speedMph)

    /**
     * Set the map type, using Google's map type values
     */
    suspend fun mapType(googleMapType: Int) = tripsDataStorePreferences.mapType(googleMapType)

    /**
     * Stores the first run stage
     */
    suspend fun firstRunHistoricTrips(stage: Int) = tripsDataStorePreferences.firstRunStage(stage)

    // Starts as a no-op; fetchEverything invokes it once the last page has been reached on a
    // migrated install.
    var dataLoadedNotificationCallback: () -> Unit = {}

    // Replaces any previously registered callback; only the latest one is kept.
    fun sendDataLoadedNotificationCallback(callback: () -> Unit) {
        dataLoadedNotificationCallback = callback
    }

    // These setters write the milestone-notification flags that the matching get...Dispatched
    // flows below read back.
    internal suspend fun setFifteenthTripNotificationDispatched(value: Boolean) = tripsDataStorePreferences.setFifteenTripsNotificationDispatched(value)
    internal suspend fun setThirtiethTripNotificationDispatched(value: Boolean) = tripsDataStorePreferences.setThirtyTripsNotificationDispatched(value)
    internal suspend fun setFortyFifthTripNotificationDispatched(value: Boolean) = tripsDataStorePreferences.setFortyFiveTripsNotificationDispatched(value)

    // Passes the stored value through unchanged, so unlike the counter flows this one can emit
    // null when the flag was never set.
    val getFifteenthTripNotificationDispatched =
        tripsDataStorePreferences
            .fifteenTripsNotificationDispatchedFlow
            .map { dispatched ->
                dispatched
            }
    val getThirtiethTripNotificationDispatched =
        tripsDataStorePreferences
            .thirtyTripsNotificationDispatchedFlow
            .map { dispatched ->
                dispatched
            }
    val getFortyFifthTripNotificationDispatched =
        tripsDataStorePreferences
            .fortyFiveTripsNotificationDispatchedFlow
            .map { dispatched ->
                dispatched
            }
    val getFiftiethTripNotificationDispatched =
        tripsDataStorePreferences
            .fiftyTripsNotificationDispatchedFlow
            .map { dispatched ->
                dispatched
            }

    // Serialized form of a default AddressModel, built once and used as the match value when
    // looking for trips whose addresses were never filled in.
    private val emptyAddressJson =
        Gson().toJson(AddressModel())

    // Streak flows below map an unset value to 0; calculateStreaks and resetStreaks are the
    // writers in this class.
    val bestStreakOfPerfectTripsFlow =
        tripsDataStorePreferences
            .bestStreakOfPerfectTripsFlow
            .map { count ->
                count ?: 0
            }

    val currentStreakOfPerfectTripsFlow =
        tripsDataStorePreferences
            .currentStreakOfPerfectTripsFlow
            .map { count ->
                count ?: 0
            }

    val bestStreakOfTripsWithoutDistractedDrivingFlow =
        tripsDataStorePreferences
            .bestStreakOfTripsWithoutDistractedDrivingFlow
            .map { count ->
                count ?: 0
            }

    val currentStreakOfTripsWithoutDistractedDrivingFlow =
        tripsDataStorePreferences
            .currentStreakOfTripsWithoutDistractedDrivingFlow
            .map { count ->
                count ?: 0
            }

    // Writes the fifty-trip flag that getFiftiethTripNotificationDispatched reads.
    internal suspend fun setFiftiethTripNotificationDispatched(fiftiethTripNotificationDispatched: Boolean) {
        tripsDataStorePreferences.setFiftyTripsNotificationDispatched(fiftiethTripNotificationDispatched)
    }

    // Emits a full trip-plus-events list each time either the trip table or the event table emits,
    // and suspends for as long as those flows keep emitting; events are already narrowed by
    // eventDisplayer.
    suspend fun fetchCompleteTripDetailsList(
        gpsTrailRequired: Boolean = false,
        complete: (ArrayList<CompleteTripDetailsModel>) -> Unit
    ) {
        // collectLatest cancels the inner event collection whenever a new trip list arrives, so
        // complete is never called with a stale trip list.
        tripDatabase.tripStore().fetchAll().collectLatest { tripEntityList ->
            var completeTripDetailsList = arrayListOf<CompleteTripDetailsModel>()
            // Each event emission rebuilds the whole list from the current trip list, so complete
            // can be called many times for one trip list.
            fetchAllEventsFlow().collect {
                val events = it.details
                // Matching costs trips × events comparisons, because each trip filters the whole
                // event list.
                completeTripDetailsList = matchTripsWithEvents(tripEntityList, events)
                complete(completeTripDetailsList)
            }
        }
    }

    // Trip order is kept as given; only the trip id decides whether an entry is kept.
    internal fun matchTripsWithEvents(
        tripEntityList: List<TripEntity>,
        eventEntityList: List<EventEntity>
    ): ArrayList<CompleteTripDetailsModel> {
        val completeTripDetailsList = arrayListOf<CompleteTripDetailsModel>()
        tripEntityList.forEach { tripEntity ->
            val completeTripDetailsModel = matchTripWithEvents(tripEntity, eventEntityList)
            // Entries whose trip id is empty are dropped, for example a trip row that was never
            // given an id.
            if (completeTripDetailsModel.trip.details.tripId.isNotEmpty()) {
                completeTripDetailsList.add(completeTripDetailsModel)
            }
        }
        return completeTripDetailsList
    }

    /**
     * Collects the events whose tripId is the same as the given trip's tripId
     * and creates a CompleteTripDetailsModel from the trip's info and the events' info
     */
    internal fun matchTripWithEvents(
        tripEntity: TripEntity,
        eventEntityList: List<EventEntity>
    ): CompleteTripDetailsModel {
        val tripModel = TripModel(tripEntity)
        // Keeps the event order as given; a trip with no matching events gets an empty EventModel
        // rather than null.
        val eventsWithMatchingTripId = eventEntityList.filter { event ->
            event.tripId == tripEntity.tripId
        }.toArrayList()
        val completeTripDetailsModel = CompleteTripDetailsModel(
            trip = tripModel, events = EventModel(eventsWithMatchingTripId)
        )
        return completeTripDetailsModel
    }

    /**
     * Finds the trip with a trip id that matches the parameter, tripId,
     * together with its trail and its events, and passes them to complete
     * as a TripWithEventsAndTrails
     */
    suspend fun fetchCompleteTripDetailsByTripId(
        tripId: String,
        fetchTripTrailsFromSDKIfEmpty: Boolean,
        complete: (TripWithEventsAndTrails) -> Unit
    ) {
        // Each source is read once with first(), so this method returns a snapshot and does not
        // follow later changes; a missing trip yields TripModel(TripEntity()).
        val tripModel = fetchTripByTripIdFlow(tripId).first()
        val walkingSpeedThreshold = walkingTailSpeedThresholdInMphFlow.first()
        // When asked, an empty stored trail starts an SDK download, but the no-op callback and
        // first() mean this result still carries the empty trail; the downloaded points show up
        // only on a later read.
        val trailModel =
            fetchTrailByTripIdFlow(tripId, walkingSpeedThreshold, fetchTripTrailsFromSDKIfEmpty) {
            }.first()
        val eventModel = fetchEventsByTripIdFlow(tripId).first()
        // Events and trail are passed through the display filters, so the trail coordinates are
        // un-scaled by the secret seed and the walking tail is removed before complete sees them.
        complete(
            TripWithEventsAndTrails(
                tripModel.details,
                filterEventsToDisplay(eventModel.details),
                filterTrailsToDisplay(trailModel.details)
            )
        )
    }

    // Same snapshot read as the callback variant, but an empty stored trail always triggers an SDK
    // download, and the result is returned instead of passed to a callback.
    suspend fun fetchCompleteTripDetailsByTripId(tripId: String): CompleteTripDetailsModel {
        val tripModel = fetchTripByTripIdFlow(tripId).first()
        val walkingSpeedThresholdInMph = walkingTailSpeedThresholdInMphFlow.first()
        // The callback given here is a no-op, so download completion is not reported to the
        // caller.
        val trailModel = fetchTrailByTripIdFlow(tripId, walkingSpeedThresholdInMph, true) {
        }.first()
        val eventModel = fetchEventsByTripIdFlow(tripId).first()
        return CompleteTripDetailsModel(tripModel, TrailModel(filterTrailsToDisplay(trailModel.details)), eventModel)
    }

    // Re-emits whenever the most recent trip or the event table changes; the trail is always left
    // empty here.
    suspend fun fetchCompleteMostRecentTripDetails(complete: (CompleteTripDetailsModel) -> Unit) {
        // With no trips stored, the flow yields TripModel(TripEntity()), and events are then
        // matched against that default trip id.
        fetchMostRecentTripFlow().collectLatest { tripModel ->
            fetchAllEventsFlow().collect { eventModel ->
                val events = eventModel.details.filter { eventEntity ->
                    eventEntity.tripId == tripModel.details.tripId
                }.toArrayList()
                // Events are kept only when their trip id equals the most recent trip's id, after
                // eventDisplayer has already filtered them.
                complete(
                    CompleteTripDetailsModel(
                        tripModel, TrailModel(), EventModel(
                            events
                        )
                    )
                )
            }
        }

    }

    // Reads a single boolean under a fixed key in the encrypted preferences;
    // updateTripsDetailsNotificationCall writes the same key.
    fun tripDetailsNotificationCall(): Boolean =
        tripsEncryptedPreferences.readBoolean("TRIP_DETAILS_CALL_MADE")

    // Overwrites the flag that tripDetailsNotificationCall reads.
    fun updateTripsDetailsNotificationCall(call: Boolean) =
        tripsEncryptedPreferences.saveBoolean("TRIP_DETAILS_CALL_MADE", call)

    // FLOWS
    /**
     * Return a flow of lists of TripModel for the earliest trips
     */
    fun fetchNumberOfEarliestTripsFlow(numberOfTrips: Int): Flow<List<TripModel>> =
        tripDatabase.tripStore().fetchNumberOfTripsInAscendingOrder(numberOfTrips).map {
            // Each database emission is converted into a fresh list of TripModel, one per row, in
            // the order the store returned them.
            returnTripsDetails(it)
        }

    // converts List<TripEntity> to ArrayList<TripModel>
    internal fun returnTripsDetails(it: List<TripEntity>): ArrayList<TripModel> {
        // A new list is built on every call, so callers can change it without touching the
        // database rows.
        val listTrips = arrayListOf<TripModel>()
        it.forEach { tripEntity ->
            listTrips.add(TripModel(tripEntity))
        }
        return listTrips
    }

    /**
     * Returns amount of trip count from table in database
     */
    fun fetchTripCountFlow(): Flow<Int> {
        // Passes the stored count through unchanged.
        return tripDatabase.tripStore().fetchTripCount().map {
            it
        }
    }

    /**
     * Return a flow of type TripModel
     */
    private fun fetchMostRecentTripFlow(): Flow<TripModel> {
        // A missing row is turned into a default TripEntity, so collectors never get null.
        return tripDatabase.tripStore().fetchMostRecentTrip().map { tripEntity ->
            TripModel(tripEntity ?: TripEntity())
        }
    }

    /**
     * Return a flow of the first trip's timestamp
     */
    fun fetchFirstTripTimestampFlow(): Flow<Long> {
        // Emits 0 when no timestamps exist; otherwise the first element of whatever order the
        // store returns.
        return tripDatabase.tripStore().fetchTripTimestamps().map {
            it.firstOrNull() ?: 0L
        }
    }

    /**
     * Return a flow of type TripModel
     */
    internal fun fetchTripByTripIdFlow(tripId: String): Flow<TripModel> {
        // As with the most recent trip, an unknown id yields a default TripEntity instead of null,
        // so callers must check the id to spot a miss.
        return tripDatabase.tripStore().fetchByTripId(tripId).map { tripEntity ->
            TripModel(tripEntity ?: TripEntity())
        }
    }

    // Matches rows against the serialized default AddressModel, so a trip counts as missing an
    // address only when its stored JSON equals that exact text.
    fun fetchTripsWithMissingAddresses(): Flow<List<TripModel>> {
        return tripDatabase.tripStore()
            .fetchTripsWithMissingAddresses(emptyAddressJson).map { tripEntityList ->
                return@map tripEntityList.map {
                    TripModel(it)
                }
            }
    }

    // Inserts the row, announces a completed trip update, then re-reads the count; any failure
    // along the way is recorded through handleException and not thrown.
    suspend fun insertTrip(tripModel: TripModel) {
        // Read before the insert; a null or empty org id skips the rewards check that follows.
        val orgId = appRepository.coreUserModel.orgId
        baseAnalogueRecorder.trace(
            tag,
            "inserting trip into db",
            "tripId",
            tripModel.details.id.toString(),
            tripModel.toString(),
        )
        try {
            tripDatabase.tripStore().insert(tripModel.details)
            // The action carries TRIP_COMPLETE and the trip start time, and it is sent only after
            // the insert returned without throwing.
            actionOccurredCallbackHandler.value.handleTripsActionOccurred(
                FeatureActionOccurredModel(
                    TripsActionOccurredType.TRIP_UPDATE,
                    hashMapOf(
                        Pair("TRIP_COMPLETE", true),
                        Pair(
                            "TRIP_START_TIMESTAMP",
                            tripModel.details.startTime,
                        ),
                    ),
                ),
            )
            // After the count is refreshed, check whether a rewards notification is due
            refreshTripCount { refreshedCount ->
                if (!orgId.isNullOrEmpty()) {
                    // Runs in its own coroutine, so insertTrip does not wait for the rewards check
                    // to finish.
                    routelyRewardsFirstFiftyTripsNotificationDispatchChecker(refreshedCount)
                }
            }
        } catch (e: Exception) {
            // Tags the record with the trip's tripId, while the trace above used the row's numeric
            // id.
            handleException(
                tripModel.details.tripId,
                "Trips handled exception: Inserting internal storage Trip data ",
                e,
            )
        }
    }

    // Hands the count to the package-level function of the same name in a fresh coroutine scope
    // that this class does not keep, so nothing here cancels it.
    internal fun routelyRewardsFirstFiftyTripsNotificationDispatchChecker(refreshedCount: Int) {
        CoroutineScope(CoroutineName("checkRewardsNotificationDispatch")).launch {
            // Fully qualified so that it resolves to the package-level function rather than to
            // this member, which would otherwise call itself.
            com.selrator.aritytripssdk.internal.repository.routelyRewardsFirstFiftyTripsNotificationDispatchChecker(this@TripsRepository, refreshedCount)
        }
    }

    // Takes one snapshot of the count, gives it to the callback, then records it as a property.
    private suspend fun refreshTripCount(callback: (Int) -> Unit) {
        tripDatabase.tripStore().fetchTripCount().first().let {
            // The callback runs before the count is recorded, so an exception in the callback
            // skips the property record and goes to the caller's catch.
            callback(it)

            baseAnalogueRecorder.properties(
                tag,
                hashMapOf(
                    Pair("Trips Count", it),
                ),
            )
        }
    }

    // Replaces the whole stored row with trip.details and returns the number of rows changed, 0 on
    // a miss or failure.
    private suspend fun updateTrip(trip: TripModel): Int {
        var updateCount = 0
        baseAnalogueRecorder.trace(
            tag,
            "updating trip in db",
            "tripId",
            trip.details.id.toString(),
            trip.toString(),
        )
        try {
            updateCount =
                tripDatabase.tripStore().update(
                    trip.details,
                )
            // Turning a zero count into an exception sends a missed update through the same
            // handleException record as real failures, while the method still returns 0.
            if (updateCount == 0) {
                throw Exception("No records were updated")
            }
        } catch (
            e: Exception,
        ) {
            handleException(trip.details.tripId, "Trips handled exception: Updating internal storage Trip data ", e)
        }
        return updateCount
    }

    // Writes the user's vehicle mode and driver/passenger labels for one trip and returns the
    // count of rows changed.
    suspend fun updateTripVehicleMode(
        tripId: String,
        userLabeledVehicleMode: String,
        userLabeledDriverPassenger: String,
    ): Int {
        var updateCount = 0
        baseAnalogueRecorder.trace(
            tag,
            "updating trip vehicle mode in db",
            "tripId",
            tripId,
            "userLabeledVehicleMode=$userLabeledVehicleMode | userLabeledDriverPassenger=$userLabeledDriverPassenger",
        )
        try {
            updateCount =
                tripDatabase.tripStore().updateVehicleMode(
                    tripId,
                    userLabeledVehicleMode,
                    userLabeledDriverPassenger,
                )
            if (updateCount == 0) {
                throw Exception("No records were updated")
            }
            // Streaks are recomputed only when the row was updated, because a zero count throws
            // before this point; false means no streak notification treats this as a new trip.
            updateStreaks(false)
        } catch (e: Exception) {
            handleException(tripId, "Trips handled exception: Updating internal storage Trip Vehicle Mode data ", e)
        }
        return updateCount
    }

    // Stores the start and end address strings for one trip; returns 0 when no row matched or the
    // write failed, after recording it.
    suspend fun updateTripAddresses(
        tripId: String,
        startAddress: String,
        endAddress: String,
    ): Int {
        var updateCount = 0
        baseAnalogueRecorder.trace(
            tag,
            "updating trip in db",
            "tripId",
            tripId,
            "startAddress=$startAddress | endAddress=$endAddress",
        )
        try {
            updateCount =
                tripDatabase.tripStore().updateAddresses(
                    tripId,
                    startAddress,
                    endAddress,
                )
            if (updateCount == 0) {
                throw Exception("No records were updated")
            }
        } catch (
            e: Exception,
        ) {
            handleException(tripId, "Trips handled exception: Updating internal storage Trip start and end addresses ", e)
        }
        return updateCount
    }

    // Sets the flag for whether contextual speed limits were requested for this trip, using the
    // same zero-count-as-failure rule.
    suspend fun updateTripHasContextualSpeedBeenCalled(
        tripId: String,
        hasBeenCalled: Boolean,
    ): Int {
        var updateCount = 0
        baseAnalogueRecorder.trace(
            tag,
            "updating contextual speeding called in db",
            "tripId",
            tripId,
        )
        try {
            updateCount =
                tripDatabase.tripStore().updateHasContextualSpeedBeenCalled(
                    tripId,
                    hasBeenCalled,
                )
            if (updateCount == 0) {
                throw Exception("No records were updated")
            }
        } catch (
            e: Exception,
        ) {
            handleException(tripId, "Trips handled exception: Updating internal storage Trip Contextual Speed data ", e)
        }
        return updateCount
    }

    // Removes every trip row; trails and events have their own delete methods and are not touched
    // here.
    suspend fun deleteAllTrips() {
        tripDatabase.tripStore().deleteAll()
    }

    // Deletes only the trip row; its trail and event rows are left in their stores.
    suspend fun deleteTripById(tripId: String) {
        tripDatabase.tripStore().deleteByTripId(tripId)
    }

    // Deletes whatever rows the trip store treats as debug trips.
    suspend fun deleteDebugTrips() {
        tripDatabase.tripStore().deleteDebug()
    }

    // Maps each stored trail emission to a TrailModel and, when allowed and the emission is empty,
    // downloads the trail first; the emitted model is still the empty one.
    @Suppress("LongParameterList")
    suspend fun fetchTrailByTripIdFlow(
        tripId: String,
        walkingTailSpeedThresholdInMph: Int,
        fetchTripTrailsFromSDKIfEmpty: Boolean = false,
        downloadedTripTrailsFromSDK: (Boolean) -> Unit,
    ): Flow<TrailModel> =
        tripDatabase.trailStore().fetchByTripId(tripId).map { trailEntities ->
            if (trailEntities.isEmpty() && fetchTripTrailsFromSDKIfEmpty) {
                // No trail is stored: it is downloaded from the SDK, and the callback is told when
                // it is stored.
                fetchTripGpsTrailFromSDK(tripId, downloadedTripTrailsFromSDK)
            }
            // Entities are returned raw here, with stored coordinates and walking tail intact;
            // display callers run them through filterTrailsToDisplay.
            TrailModel(trailEntities.toArrayList())
        }

    // Returns true whenever insertAll does not throw, including for an empty list; false means the
    // failure was recorded.
    suspend fun insertTrail(trailEntities: ArrayList<TrailEntity>): Boolean {
        try {
            if (trailEntities.isNotEmpty()) {
                baseAnalogueRecorder.trace(
                    tag,
                    "inserting trail into db",
                    "tripId",
                    trailEntities[0].tripId,
                    "trail size=${trailEntities.size}",
                )
            }
            tripDatabase.trailStore().insertAll(trailEntities)
            // The trace above is skipped for an empty list, since there is no first entry to take
            // a trip id from.
            return true
        } catch (ex: Exception) {
            handleException(
                if (trailEntities.isEmpty()) "Unknown" else trailEntities[0].tripId,
                "Trips handled exception: Inserting internal storage Trail data ",
                ex,
            )
            return false
        }
    }

    // Works out the contextual-speed distance from the trip's trail and events, stores it on the
    // entity in place and writes the whole trip row.
    suspend fun calculateContextualSpeedDistanceAndUpdateTrip(trip: TripWithEventsAndTrails) {
        val contextualSpeedDistance =
            calculateContextualSpeedDistance(
                tripFeatureEnabledViewModel.isContextualSpeedEnabled,
                tripWithEventsConverter.convertToCompleteTripDetailsModel(trip),
                tripFeatureEnabledViewModel.speedOverContextualSpeedThresholdMPH,
            )
        // The caller's TripWithEventsAndTrails is changed here, so its entity keeps the new
        // distance even when the update that follows matches no row.
        trip.tripEntity.contextualSpeedDistance = contextualSpeedDistance
        updateTrip(TripModel(trip.tripEntity))
    }

    // Writes each SDK speed limit onto the stored trail point at the same coordinates and returns
    // how many rows changed in total.
    private suspend fun updateTrailWithSpeedLimit(
        tripId: String,
        ctxTrail: List<ArityContextualSpeedGeoPointModel>,
    ): Int {
        if (ctxTrail.isNotEmpty()) {
            baseAnalogueRecorder.trace(
                tag,
                "updating trail with speed limits in db",
                "tripId",
                "$tripId}",
                "trail points updated=$ctxTrail",
            )
        }
        var numberOfRecordsUpdated = 0
        try {
            // Stored trail coordinates are divided by the secret seed
            val secretSeed = getSecretSeed()
            // One update per geo point; a point can match zero or several stored rows, so the
            // total need not equal ctxTrail.size.
            for (geoPoint in ctxTrail) {
                numberOfRecordsUpdated +=
                    tripDatabase.trailStore().updateSpeedLimit(
                        tripId,
                        geoPoint.latitude / secretSeed.toDouble(),
                        geoPoint.longitude / secretSeed.toDouble(),
                        geoPoint.speedLimit,
                    )
            }
        } catch (ex: Exception) {
            handleException(
                tripId,
                "Trips handled exception: Updating internal storage Trail data ",
                ex,
            )
        }
        // On an exception, the sum of rows updated before it is still returned.
        return numberOfRecordsUpdated
    }

    suspend fun deleteAllTrails() {
        tripDatabase.trailStore().deleteAll()
    }

    suspend fun deleteDebugTrails() {
        tripDatabase.trailStore().deleteDebug()
    }

    // Only events that eventDisplayer accepts are emitted, so every caller of this flow sees the
    // display-filtered set.
    private fun fetchAllEventsFlow(): Flow<EventModel> =
        tripDatabase.eventStore().fetchAll().map { entities ->
            EventModel(entities.filter { eventDisplayer.display(it) }.toArrayList())
        }

    // Same display filter as fetchAllEventsFlow, restricted to one trip.
    private fun fetchEventsByTripIdFlow(tripId: String): Flow<EventModel> =
        tripDatabase.eventStore().fetchByTripId(tripId).map { entities ->
            EventModel(entities.filter { eventDisplayer.display(it) }.toArrayList())
        }

    // Not a suspend function, so the store call runs synchronously on the caller's thread; the
    // same display filter is applied by hand.
    internal fun fetchEventsByTripId(tripId: String): EventModel {
        val entities = tripDatabase.eventStore().fetchEventsByTripId(tripId)
        val displayEntities = ArrayList<EventEntity>()
        for (entity in entities) {
            if (eventDisplayer.display(entity)) displayEntities.add(entity)
        }
        return EventModel(displayEntities.toArrayList())
    }

    // Only events whose type EventSaveDecider accepts are written; failures are recorded against
    // the first event's trip id, or "Unknown" for an empty model.
    suspend fun insertEvents(eventModel: EventModel) {
        if (eventModel.details.isNotEmpty()) {
            baseAnalogueRecorder.trace(
                tag,
                "insert events into db",
                "tripId",
                "${eventModel.details[0].tripId}}",
                "events=$eventModel",
            )
        }
        try {
            // A new EventSaveDecider is created for each event; the whole filtered list goes to
            // insertAll in one call.
            tripDatabase.eventStore().insertAll(
                eventModel
                    .details
                    .filter { eventEntity ->
                        EventSaveDecider().shouldBeSaved(eventEntity.type)
                    },
            )
        } catch (ex: Exception) {
            handleException(
                if (eventModel.details.isEmpty()) "Unknown" else eventModel.details[0].tripId,
                "Trips handled exception: Inserting internal storage Event data ",
                ex,
            )
        }
    }

    suspend fun deleteAllEvents() {
        tripDatabase.eventStore().deleteAll()
    }

    suspend fun deleteDebugEvents() {
        tripDatabase.eventStore().deleteDebug()
    }

    // Collects the displayed events of every trip drivingDecider marks as a driver trip, then asks
    // the calculator for per-month totals of three event types.
    suspend fun recentMonthlyDriverEventTotalsByEventType(): TripsRecentMonthlyEventTotalModel {
        val monthTripIdList = generateDriverTripIdList()
        // Retrieve the Events for the above trips.
        val eventDetailList = ArrayList<EventEntity>()
        // One event query per driver trip, each read once with first().
        monthTripIdList.forEach { tripId ->
            eventDetailList.addAll(
                this.fetchEventsByTripIdFlow(
                    tripId,
                ).first().details,
            )
        }
        val eventModel = EventModel(eventDetailList)

        // Use a month calculation utility to grab the List of the
        // most recent months
        val monthCalculationUtilsList =
            recentMonthlyEventCalculator.recentMonthAbbreviationList(System.currentTimeMillis())

        // High Speed Events
        val highSpeedEventTotalList =
            recentMonthlyEventCalculator.recentMonthlyHighSpeedEventTotalList(
                eventModel,
                System.currentTimeMillis(),
            )

        // Sudden Braking Events
        val suddenBrakingEventTotalList =
            recentMonthlyEventCalculator.recentMonthlySuddenBrakingEventTotalList(
                eventModel,
                System.currentTimeMillis(),
            )

        // Distracted Driving Events
        val distractedDrivingEventTotalList =
            recentMonthlyEventCalculator.recentMonthlyDistractedDrivingEventTotalList(
                eventModel,
                System.currentTimeMillis(),
            )

        // The month labels and the three total lists are passed in the calculator's order, so
        // entries at the same index refer to the same month.
        return TripsRecentMonthlyEventTotalModel(
            monthCalculationUtilsList,
            highSpeedEventTotalList,
            suddenBrakingEventTotalList,
            distractedDrivingEventTotalList,
        )
    }

    /**
     * generateDriverTripIdList method is getting all the trips (List<TripEntity>)
     * It filters the '.driver' trips and generates
     * ArrayList of tripIds of '.driver' trips.
     */

    internal suspend fun generateDriverTripIdList(): ArrayList<String> {
        // Snapshot of all trips; later inserts are not seen by this call.
        val tripEntityList = tripDatabase.tripStore().fetchAll().first()

        val driverEntityList = mutableListOf<TripEntity>()
        tripEntityList.forEach { tripEntity: TripEntity ->
            if (drivingDecider.isDriver(tripEntity)) {
                driverEntityList.add(tripEntity)
            }
        }
        // Ids keep the order of the fetched trip list.
        return ArrayList(driverEntityList.map { tripEntity -> tripEntity.tripId })
    }

    // Rebuilds the trip-with-events list from current snapshots and recalculates the streaks from
    // it; newTripAdded decides whether streak notifications treat the first trip as new.
    suspend fun updateStreaks(newTripAdded: Boolean) {
        baseAnalogueRecorder.trace(tag,"updating streaks","newTripAdded", "$newTripAdded}")
        // Events are the display-filtered set, so hidden events do not break a perfect-trip
        // streak.
        val tripEntity = tripDatabase.tripStore().fetchAll().first()
        val eventEntity = fetchAllEventsFlow().first()
        val tripList = matchTripsWithEvents(tripEntity, eventEntity.details)
        calculateStreaks(tripList, newTripAdded)
    }

    // Zeroes both best and current counts for both streak kinds.
    suspend fun resetStreaks() {
        // The reset is written only after a 3000 ms pause, so a caller awaiting this suspends for
        // at least three seconds.
        delay(3000L)
        tripsDataStorePreferences.bestStreakOfPerfectTrips(0)
        tripsDataStorePreferences.currentStreakOfPerfectTrips(0)
        tripsDataStorePreferences.bestStreakOfTripsWithoutDistractedDriving(0)
        tripsDataStorePreferences.currentStreakOfTripsWithoutDistractedDriving(0)
    }

    // Stores the four streak counts, then, for a non-empty list, asks the generator for streak
    // notifications.
    internal suspend fun calculateStreaks(tripList: ArrayList<CompleteTripDetailsModel>, newTripAdded: Boolean) {
        // With no trips, the defaults of StreaksCountModel are stored without running the
        // calculator.
        val streaksCountModel = if (tripList.size == 0) {
            StreaksCountModel()
        } else {
            streaksCalculator.calculateStreaks(tripList)
        }
        tripsDataStorePreferences.bestStreakOfPerfectTrips(streaksCountModel.bestStreakOfPerfectTrips)
        tripsDataStorePreferences.currentStreakOfPerfectTrips(streaksCountModel.currentStreakOfPerfectTrips)
        tripsDataStorePreferences.bestStreakOfTripsWithoutDistractedDriving(
            streaksCountModel.bestStreakOfTripsWithoutDistractedDriving
        )
        tripsDataStorePreferences.currentStreakOfTripsWithoutDistractedDriving(
            streaksCountModel.currentStreakOfTripsWithoutDistractedDriving
        )

        baseAnalogueRecorder.trace(
            tag,
            "calculating streaks",
            "newTripAdded",
            "$newTripAdded}",
            streaksCountModel.toString()
        )

        // Stops before the notification step, which reads tripList[0] and would fail on an empty
        // list.
        if (tripList.size == 0) {
            return
        }

        generateStreakActionOccurrences(streaksCountModel, tripList, newTripAdded)
    }

    // Decides whether the first trip in the list is a new perfect or distraction-free trip, sets
    // the two notification thresholds from configuration and passes everything to the generator.
    private fun generateStreakActionOccurrences(
        streaksCountModel: StreaksCountModel,
        tripList: ArrayList<CompleteTripDetailsModel>,
        newTripAdded: Boolean
    ) {
        // A new trip counts as perfect only when its displayed event list is empty; with
        // newTripAdded false both flags are false.
        val newPerfectTripAdded = newTripAdded && tripList[0].events.details.isEmpty()
        val newTripWithoutDistractedDrivingAdded =
            newTripAdded && eventCounter.distractedDrivingEventCount(tripList[0].events) == 0


        // Both thresholds are read as Number and converted with toInt, so a configured 3.0 becomes
        // 3; 3 and 2 are used when the keys are absent.
        val customThresholdGroup1 = configurationManager.fetch(
            "trips-streaks-number-to-notify-streaks-earned",
            3
        ) as Number

        val customThresholdGroup2 = configurationManager.fetch(
            "trips-streaks-number-away-from-beating-best",
            2
        ) as Number

        // Thresholds are set before generating, so the generator uses this call's configuration
        // values.
        streaksActionOccurredGenerator.thresholdsForSendingNotifications(
            customThresholdGroup1.toInt(),
            customThresholdGroup2.toInt()
        )
        streaksActionOccurredGenerator.generateStreaksNotificationActionCallbacks(
            streaksCountModel,
            newPerfectTripAdded,
            newTripWithoutDistractedDrivingAdded
        )
    }

    // Asks the SDK for all trip summaries and starts an insert-if-new check for each; failures are
    // recorded, not thrown.
    fun fetchAllTripsFromSDK() {
        try {
            aritySDKToolkit.fetchAllTrips(
                { arityTripSummaryModelList ->
                    arityTripSummaryModelList.forEach {
                        // Each summary gets its own coroutine, so the checks run concurrently and
                        // this callback returns without waiting for them.
                        insertIfNewTripFromSDK(it)
                    }
                },
                { exception ->
                    baseAnalogueRecorder.exception(
                        tag, AnalogueExceptionModel(
                            "Exception :  Trips handled exception: Getting all trips from sdk",
                            hashMapOf("stacktrace" to Log.getStackTraceString(exception))
                        )
                    )
                }
            )
        } catch (exception: Exception) {
            // Covers exceptions thrown directly by fetchAllTrips, as opposed to failures reported
            // through its error callback.
            baseAnalogueRecorder.exception(
                tag, AnalogueExceptionModel(
                    "Trips handled exception: SDK is shut down or not initialised",
                    hashMapOf("stacktrace" to Log.getStackTraceString(exception))
                )
            )
        }
    }

    /**
     * Inserts Trip from the Trip summary if it is not stored yet
     */
    private fun insertIfNewTripFromSDK(tripSummaryModel: ArityTripSummaryModel) {
        // Runs on Dispatchers.IO in a scope nobody holds, so the collection continues until the
        // flow ends or the collector stops it.
        CoroutineScope(CoroutineName("insertIfNewTripFromSDK")).launch(context = Dispatchers.IO) {
            val newTripResponseFlow = fetchTripByTripIdFlow(tripSummaryModel.id)
            // Every emission of the stored row for this id goes to the collector, which gets both
            // the summary and this repository.
            newTripResponseFlow.collect(InsertIfNewTripFromSdkCollector(tripSummaryModel, this@TripsRepository))
        }
    }

    /**
     * Inserts [TripModel] details, along with trip GeoPoints to be downloaded if the trip is less than [downloadGeoPointsInDays] days old.
     */
    fun insertTripDetailsFromSDK(arityTripDetailModel: ArityTripDetailModel) {
        // The scope is created per call and cancelled at the end of its own coroutine, so it does
        // not outlive this one insert.
        val coroutineScope = CoroutineScope(CoroutineName("insertTripDetailsFromSDK"))
        // No dispatcher is given, so this runs on Dispatchers.Default.
        coroutineScope.launch {
            val startAddressModel = reverseGeoCoder.value.fetchAddress(
                context, arityTripDetailModel.startLatitude, arityTripDetailModel.startLongitude
            )
            // Start and end addresses are looked up one after another and stored as JSON strings
            // on the trip entity.
            val startAddressModelJson = Gson().toJson(startAddressModel)

            val endAddressModel = reverseGeoCoder.value.fetchAddress(
                context, arityTripDetailModel.endLatitude, arityTripDetailModel.endLongitude
            )
            val endAddressModelJson = Gson().toJson(endAddressModel)
            val tripRecord = TripModelConverter().convert(
                arityTripDetailModel,
                startAddressModelJson,
                endAddressModelJson
            )
            val tripModelFromDetail = TripModel(tripRecord)
            // The trip row is written before its events, and both before streaks are recomputed,
            // so updateStreaks sees the new trip and its events.
            insertTrip(tripModelFromDetail)
            insertIfNewTripEvents(arityTripDetailModel.id, arityTripDetailModel.events)
            // Example: with the 30-day default, a trip that ended 10 days ago has its trail
            // downloaded, while one from 40 days ago does not.
            if (isTripNotOlderThanCertainDays(
                    downloadGeoPointsInDays, arityTripDetailModel.endTime
                )
            ) {
                fetchTripGpsTrailFromSDK(arityTripDetailModel.id) { }
            }
            // True marks this as a newly added trip for the streak notification step.
            updateStreaks(true)
            // Cancels the scope only after every step above has finished.
            coroutineScope.cancel()
        }
    }

    // True when the trip ended on or after the cutoff that dateAndTimeFormatter.goToStartOfDay
    // returns for the instant that many days before now.
    private fun isTripNotOlderThanCertainDays(
        downloadGeoPointsInDays: Int, tripEndTime: Long
    ): Boolean {
        // Example: 30 days gives now − 2,592,000,000 ms before the goToStartOfDay step.
        val certainDaysAgo = System.currentTimeMillis() - TimeUnit.DAYS.toMillis(
            downloadGeoPointsInDays.toLong()
        )
        return tripEndTime >= dateAndTimeFormatter.goToStartOfDay(certainDaysAgo)
    }

    /**
     * If the trail details of the trip are not present in the local storage, this API will call the SDK
     * to download the same. Exceptions are recorded through [baseAnalogueRecorder].
     * @param tripId for which trail details need to be downloaded
     */
    internal suspend fun fetchTripGpsTrailFromSDK(
        tripId: String, downloadedTripTrailsFromSDK: (Boolean) -> Unit
    ) {
        try {
            val walkingTailSpeedThresholdInMph = walkingTailSpeedThresholdInMphFlow.first()
            val responseModelTrailFlow = fetchTrailByTripIdFlow(
                tripId = tripId,
                walkingTailSpeedThresholdInMph = walkingTailSpeedThresholdInMph,
                downloadedTripTrailsFromSDK = downloadedTripTrailsFromSDK
            )
            // The trail is re-read here without the download flag, so this lookup cannot start a
            // second download.
            val trail = responseModelTrailFlow.first()

            // The SDK is asked only when nothing is stored, so calling this for a trip that
            // already has a trail does nothing.
            if (trail.details.isEmpty()) {
                aritySDKToolkit.fetchTripGpsTrail(
                    tripId = tripId,
                    onSuccess = { tripGpsTrail ->
                        GpsTrailCallback(this@TripsRepository, downloadedTripTrailsFromSDK)(tripGpsTrail)
                    },
                    onFailure = { exception ->
                        baseAnalogueRecorder.exception(
                            tag, AnalogueExceptionModel(
                                "Exception :  Trips handled exception: Getting trip gps trail from sdk",
                                hashMapOf("stacktrace" to Log.getStackTraceString(exception))
                            )
                        )
                    }
                )
            }
        } catch (exception: Exception) {
            baseAnalogueRecorder.exception(
                tag, AnalogueExceptionModel(
                    "Trips handled exception: SDK is shut down or not initialised",
                    hashMapOf("stacktrace" to Log.getStackTraceString(exception))
                )
            )
        }
    }

    // Fetches trip id pages from the SDK and inserts each trip's details; returns true only when
    // every id on the fetched pages had its details fetched without an exception.
    suspend fun fetchEverything(from: Long, until: Long): Boolean {
        var downloadedTripsCount = 0
        var totalTripsCount = 0
        // Evaluated once, so a configuration or migration-status change during the loop does not
        // change how paging behaves.
        val isUnderMigration = shouldUnderGoMigrationFlow()
        try {
            baseAnalogueRecorder.trace(
                tag, "TripsRepository, fetchEverything"
            )
            var fetch = true

            if (isUnderMigration) {
                baseAnalogueRecorder.event(tag,
                    "MIGRATION: Trips Migration",
                    hashMapOf(
                        "Status" to "Started"
                    )
                )
            }
            // Outside migration this loop runs once on page 0; during migration it walks pages
            // from the stored cursor until an empty page arrives.
            while (fetch) {
                // During migration, fetching resumes from the last stored page
                val pageNumber = if (isUnderMigration) tripsFetchedPageNumber.first() else 0
                val allTripsFetched =
                    fetchAllTripsFromSDKUsingPageNumber(
                        from = from,
                        until = until,
                        pageNumber = pageNumber
                    )

                // An empty first page ends the loop with both counters at 0, so the method returns
                // true.
                if (allTripsFetched.isEmpty()) {
                    if (globalRepository.isMigratedFromClassicToMod() || globalRepository.isMigratedFromModToMod()) {
                        // On installs migrated in either direction, a notification with this fixed
                        // id is cancelled and the data-loaded callback is invoked, both only when
                        // an empty page is reached.
                        NotificationManagerCompat.from(context).cancel(
                            null,
                            13
                        )
                        dataLoadedNotificationCallback.invoke()
                    }
                    fetch = false
                    if (isUnderMigration) {
                        baseAnalogueRecorder.event(tag,
                            "MIGRATION: Trips Migration",
                            hashMapOf(
                                "Status" to "Completed"
                            )
                        )
                    }
                    break
                }
                // Counts ids on every fetched page, so with a page of 5 ids where one detail fetch
                // fails the result is 4 downloaded of 5 and false is returned.
                totalTripsCount += allTripsFetched.size
                for (tripIndex in allTripsFetched) {
                    try {
                        val tripData = fetchTripDetailsFromSDK(tripIndex)
                        insertTripDetailsFromSDK(tripData)
                        downloadedTripsCount++
                    } catch (exception: Exception) {
                        reportGetTripDetailsException(tripIndex, exception)
                    }
                    // Counted only when the details were fetched; per-trip failures are
                    // reported and swallowed so the remaining trips on the page still run.
                }
                // The cursor is stored only after a page has been processed, so a crash mid-page
                // repeats that page on the next run.
                if (isUnderMigration) {
                    incrementTripsFetchedPageNumber()
                } else {
                    fetch = false
                }
            }
            baseAnalogueRecorder.trace(
                tag,
                "TripsRepository, fetchEverything, downloadedTripsCount:$downloadedTripsCount, totalTripsCount:$totalTripsCount"
            )
            // Inserts run in their own coroutines, so true means all details were fetched, not
            // that all rows were already written.
            return downloadedTripsCount == totalTripsCount
        } catch (exception: Exception) {
            if (isUnderMigration) {
                baseAnalogueRecorder.exception(tag, AnalogueExceptionModel(
                        "Exception :  MIGRATION: Trips Migration",
                        hashMapOf(
                            "Status" to "Failed", "errorMessage" to Log.getStackTraceString(
                                exception
                            )
                        )
                    )
                )
            } else {
                baseAnalogueRecorder.exception(tag, AnalogueExceptionModel(
                        "Trips handled exception: SDK is shut down or not initialised",
                        hashMapOf(
                            "stacktrace" to Log.getStackTraceString(exception)
                        )
                    )
                )
            }
            // An exception from the page fetch, such as a page request that failed, ends the whole
            // run with false.
            return false
        }
    }

    /**
     * Fetches the IDs of the trips on the given page from the SDK.
     * @param from Start of the time range
     * @param until End of the time range
     * @param pageNumber Page of trips to fetch
     */
    internal suspend fun fetchAllTripsFromSDKUsingPageNumber(
        from: Long,
        until: Long,
        pageNumber: Int = 0
    ): List<String> {
        // Turns the SDK's callback API into a suspending call; the caller stays suspended until
        // one of the two callbacks resumes the continuation.
        return suspendCoroutine { continuation ->
            aritySDKToolkit.fetchAllTripsFromToPageNumber(from,
                until,
                pageNumber,
                FetchAllTripsIdsCallback(continuation), { exception ->
                    baseAnalogueRecorder.exception(tag,
                        AnalogueExceptionModel("Exception :  Trips handled exception: Getting all trips from sdk",
                            hashMapOf(
                                "stacktrace" to Log.getStackTraceString(exception)
                            )
                        )
                    )
                    // The exception is thrown from this suspend call after being recorded, which
                    // is how fetchEverything learns that a page failed.
                    continuation.resumeWithException(exception)
                })
        }

    }

    // Suspends until the SDK reports the detail or a failure; a failure is recorded with the trip
    // id and then thrown to the caller.
    internal suspend fun fetchTripDetailsFromSDK(tripId: String): ArityTripDetailModel {
        return suspendCoroutine { continuation ->
            aritySDKToolkit.fetchTripDetail(tripId, onTripDetailFetched@ { arityTripDetailModel ->
                continuation.resume(arityTripDetailModel)
            }, { exception ->
                reportGetTripDetailsException(tripId, exception)
                continuation.resumeWithException(exception)
            })
        }
    }

    // Hands the downloaded locations to InsertIfNewTripGpsTrailFromSdk on Dispatchers.IO in a
    // scope nobody holds, so this returns at once.
    internal fun insertIfNewTripGpsTrailFromSDK(
        tripId: String,
        trails: List<Location>,
        downloadedTripTrailsFromSDK: (Boolean) -> Unit
    ) {
        CoroutineScope(CoroutineName("insertIfNewTripGpsTrailFromSDK")).launch(Dispatchers.IO) {
            InsertIfNewTripGpsTrailFromSdk(trails, downloadedTripTrailsFromSDK, this@TripsRepository, tripId)()
        }
    }

    // Deletes trails of trips older than the retention window, measured back from the given time,
    // which defaults to now.
    suspend fun removeTripsTrailsGreaterThanRetentionThreshold(
        retentionThresholdInDays: Int,
        from: Long = System.currentTimeMillis()
    ) {
        baseAnalogueRecorder.trace(tag, "remove old trips trials from db", "days threshold", retentionThresholdInDays.toString())
        // 8.64E7 ms per day
        val retentionDate = from - (retentionThresholdInDays * TripsConstants.MILLIS_IN_A_DAY).toLong()
        // Example: 30 days with the stated 8.64E7 ms per day moves the cutoff 2,592,000,000 ms
        // before from; the ids found before it go to the collector.
        tripDatabase.tripStore().fetchAllTripIdsBeforeRetentionDate(retentionDate)
            .collect(RemoveTrailsOverRetentionCollector(this))
    }

    // Same cutoff calculation as the trail version, but the collector removes the trips
    // themselves.
    suspend fun removeTripsGreaterThanRetentionThreshold(
        retentionThresholdInDays: Int,
        from: Long = System.currentTimeMillis()
    ) {
        baseAnalogueRecorder.trace(tag, "remove old trips from db", "days threshold", retentionThresholdInDays.toString())
        // 8.64E7 ms per day
        val retentionDate = from - (retentionThresholdInDays * TripsConstants.MILLIS_IN_A_DAY).toLong()
        // The collector is given this repository so it can use the delete methods here.
        tripDatabase.tripStore().fetchAllTripIdsBeforeRetentionDate(retentionDate)
            .collect(RemoveTripsOverRetentionCollector(this))
    }

    // Sends the stored trail to the SDK for speed limits, writes each returned chunk back into the
    // trail and runs the completion step once the SDK reports that all chunks are done.
    fun fetchContextualTripGpsTrailFromSDK(
        tripId: String,
        trail: List<TrailEntity>,
        onTrailsUpdated: (Int) -> Unit
    ) {
        // Each TrailEntity is converted with a new TrailModelConverter into the form the SDK call
        // takes.
        val sdkTrail = trail.map { TrailModelConverter().convert(it) }
        try {
            aritySDKToolkit.fetchContextualSpeedLimitsForGpsTrail(
                tripId = tripId,
                tripGpsTrail = sdkTrail,
                onChunkSuccess = { _: String, status: Int, ctxTrail: List<ArityContextualSpeedGeoPointModel> ->
                    updateWithContextualTripGpsTrailFromSDK(tripId, ctxTrail, onTrailsUpdated)
                },
                onChunkFailure = {
                    baseAnalogueRecorder.exception(
                        tag, AnalogueExceptionModel(
                            "Exception :  Trips handled exception: Getting contextual speeds from sdk",
                            hashMapOf(
                                "Exception message" to (it.message ?: ""),
                                "stacktrace" to Log.getStackTraceString(it)
                            )
                        )
                    )
                },
                onAllChunksCompleted = {
                    CoroutineScope(Dispatchers.IO).launch {
                        // The completion step runs on Dispatchers.IO in its own coroutine and is
                        // given this repository and the tag.
                        completeContextualSpeedChunks(this@TripsRepository, tripId, tag)
                    }
                }
            )
        } catch (e: Exception) {
            baseAnalogueRecorder.exception(
                tag,
                AnalogueExceptionModel(
                    " Trips handled exception: SDK is shut down or not initialised",
                    hashMapOf("stacktrace" to Log.getStackTraceString(e))
                )
            )
        }
    }

    // Writes one chunk of speed limits on Dispatchers.IO, then reports the number of updated rows
    // through onTrailsUpdated.
    private fun updateWithContextualTripGpsTrailFromSDK(
        tripId: String,
        contextualSpeedTrail: List<ArityContextualSpeedGeoPointModel>,
        onTrailsUpdated: (Int) -> Unit
    ) {
        // The callback is invoked on the IO coroutine, not on the thread that delivered the chunk.
        CoroutineScope(Dispatchers.IO).launch {
            val status = updateTrailWithSpeedLimit(tripId, contextualSpeedTrail)
            onTrailsUpdated(status)
        }
    }

    // Delegates to InsertIfNewTripEvents, giving it the SDK events, this repository and the trip
    // id, and waits for it to finish.
    private suspend fun insertIfNewTripEvents(
        tripId: String,
        tripEvents: List<ArityTripEventModel>,
    ) {
        InsertIfNewTripEvents(tripEvents, this@TripsRepository, tripId)()
    }

    // Submits the chosen mode to the SDK; success starts SubmitVehicleModeTask and failure records
    // the error and reports false through complete.
    fun submitVehicleModeViaSDK(tripId: String, vehicleModeType: VehicleModeType,
                                complete: (Boolean) -> Unit = {}) {
        try {
            baseAnalogueRecorder.trace(tag, "vehicle mode update")
            val sdkVehiclePassengerMode = vehicleModeType.sdkVehiclePassengerMode
            aritySDKToolkit.submitTripVehicleMode(tripId,
                    sdkVehiclePassengerMode,
                    {
                        baseAnalogueRecorder.trace(tag, "vehicle mode update: success")
                        CoroutineScope(CoroutineName("submitVehicleModeViaSDK")).launch(Dispatchers.IO) {
                            // Runs on Dispatchers.IO, and complete is handed on to the task, so
                            // this method does not report success itself.
                            SubmitVehicleModeTask(this@TripsRepository, tripId, vehicleModeType, sdkVehiclePassengerMode, complete).run()
                        }
                    },
                    {
                        baseAnalogueRecorder.trace(tag, "vehicle mode update: failure")
                        baseAnalogueRecorder.exception(tag, AnalogueExceptionModel(
                                "Exception :  Trips handled exception: Submitting vehicle mode change via sdk",
                                hashMapOf("stacktrace" to Log.getStackTraceString(it))
                        ))
                        // Failure reaches the caller here, after the exception has been recorded.
                        complete(false)
                    }
            )
            // Sent whenever submitTripVehicleMode returns without throwing, whichever callback it
            // reports.
            actionOccurredCallbackHandler.value.handleTripsActionOccurred(
                    FeatureActionOccurredModel(TripsActionOccurredType.TRIP_UPDATE, hashMapOf("VEHICLE_MODE_SELECTED" to true))
            )

        } catch (e: Exception) {
            baseAnalogueRecorder.exception(
                    tag,
                    AnalogueExceptionModel(
                            "Exception :  Trips handled exception: SDK is shut down or not initialised",
                            hashMapOf("stacktrace" to Log.getStackTraceString(e))
                    ))
        }
    }

    // Writes the vehicle label and the driver/passenger description for the trip, then always
    // calls complete, because updateTripVehicleMode records and swallows its own failures.
    suspend fun updateVehicleMode(
        tripId: String,
        vehicleModeType: VehicleModeType,
        complete: () -> Unit
    ) {
        val vehicle = vehicleModeType.vehicle
        val driverPassenger = vehicleModeTypeLogic.driverPassengerDescription(vehicleModeType)
        // A zero-row update also skips the streak refresh inside updateTripVehicleMode, but
        // complete still runs.
        updateTripVehicleMode(tripId,vehicle,driverPassenger)

        // if it works then success
        complete()
    }

    // Asks the SDK to include or exclude the trip in scoring; both outcomes are only traced, and
    // nothing is returned to the caller.
    internal fun updateTripScoreEligibility(
        tripId: String,
        vehiclePassengerMode: VehiclePassengerMode
    ) {
        baseAnalogueRecorder.trace(
            tag = tag,
            message = "update trip score eligibility",
            key = "trip",
            value = "\$${tripId} | ${vehiclePassengerMode.name} "
        )
        try {
            // Synchronous exceptions from the call are recorded as exceptions, while callback
            // failures are only traced.
            aritySDKToolkit.updateTripScoreEligibility(
                tripId = tripId,
                vehiclePassengerMode = vehiclePassengerMode,
                onSuccess = {
                    baseAnalogueRecorder.trace(
                        tag = tag,
                        message = "update trip score eligibility: success",
                        key = "trip",
                        value = "\$${tripId} | ${vehiclePassengerMode.name} "
                    )
                }, onFailure = {
                    baseAnalogueRecorder.trace(
                        tag = tag,
                        message = "update trip score eligibility: failure",
                        key = "trip",
                        value = "\$${tripId} | ${vehiclePassengerMode.name}",
                        moreInfo = it.toString()
                    )
                }
            )
        } catch (e: Exception) {
            baseAnalogueRecorder.exception(
                tag = tag,
                analogueExceptionModel = AnalogueExceptionModel(
                    whatWentWrong = "Exception :  Trips handled exception: Removing or restoring a trip to score algorithm",
                    exceptionAttributes = hashMapOf(
                        "stacktrace" to Log.getStackTraceString(e)
                    )
                )
            )
        }
    }

    // Any exception, including one thrown while resolving the lazy provider, is reported as not
    // running.
    fun isSDKRunning(): Boolean {
        return try {
            provider.value.isRunning().also {
                Log.i("isSDKRunning", it.toString())
            }
        } catch (e: Exception) {
            // Returning false here makes fetchNewTripsViaSDK and uploadSDKLogs treat a broken
            // provider the same as a stopped SDK.
            false
        }
    }

    // Opts the SDK in with the stored org, user and device ids when it reports it is not opted in;
    // exceptions are dropped without any record.
    fun retrySDKOptInIfNeeded() {
        try {
            val coreUserModel = appRepository.coreUserModel
            // Calling this again once opted in does nothing, since the check comes first.
            if (!aritySDKToolkit.isOptedIn()) {
                aritySDKToolkit.optInWith(
                    org = coreUserModel.orgId,
                    user = coreUserModel.userId,
                    device = coreUserModel.deviceId
                )
            }
        } catch (e: Exception) {

        }

    }

    // Does nothing when the SDK is not running; otherwise starts the body on Dispatchers.IO in a
    // scope nobody holds.
    fun fetchNewTripsViaSDK(fetchTwoDaysTrips: Boolean = false) {
        if (isSDKRunning()) {
            CoroutineScope(CoroutineName("fetchNewTripsViaSDK")).launch(Dispatchers.IO) {
                fetchNewTripsViaSDKBody(fetchTwoDaysTrips)
            }
        }
    }

    // True when either prediction is still pending or either address is the literal "{}".
    internal fun redownloadTripDetails(tripEntity: TripEntity): Boolean {
        return (tripEntity.vehicleModePrediction == "PREDICTION_PENDING" || tripEntity.startAddress == "{}" || tripEntity.endAddress == "{}" || tripEntity.driverPassengerPrediction == "PREDICTION_PENDING")
    }

    // True when either stored address is "{}" or the stored vehicle or driver/passenger prediction
    // differs from the one in the new detail.
    internal fun shouldDeleteTrip(newTrip: ArityTripDetailModel, tripEntity: TripEntity): Boolean {
        return (tripEntity.startAddress == "{}" || tripEntity.endAddress == "{}" || tripEntity.vehicleModePrediction != newTrip.vehicleModePrediction || tripEntity.driverPassengerPrediction != newTrip.driverPassengerPrediction)
    }

    // A null trip id is recorded as an empty string.
    internal fun reportGetTripDetailsException(tripId: String? = null, exception: Exception) {
        baseAnalogueRecorder.exception(
            tag = tag,
            analogueExceptionModel = AnalogueExceptionModel(
                whatWentWrong = "Exception :  Trips handled exception: Getting trip details from sdk",
                exceptionAttributes = hashMapOf(
                    "TripId" to (tripId ?: ""),
                    "stacktrace" to Log.getStackTraceString(exception)
                )
            )
        )
    }

    // Waits briefly for the SDK to be running and then uploads its logs; an exception is recorded
    // and the coroutine cancels itself.
    fun uploadSDKLogs() {
        baseAnalogueRecorder.event("Attempting: uploadSDKLogs")
        CoroutineScope(CoroutineName("uploadSDKLogs")).launch {
            var waitForSdk = true
            var retryCount = 0
            try {
                // Poll a limited number of times for the SDK to be running before uploading
                while (waitForSdk) {
                    // Each check while the SDK is down first waits 500 ms.
                    if (isSDKRunning().not()) {
                        delay(500L)
                        // The post-increment lets counts 0 to 5 retry, so after 7 failed checks
                        // (about 3.5 s) the loop exits and the upload is tried anyway.
                        if (retryCount++ <= 5) continue
                    }
                    waitForSdk = false
                }
                // Reached whether or not the SDK came up; a failure here lands in the catch below.
                provider.value.arity().uploadLogs()
            } catch (e: Exception) {
                baseAnalogueRecorder.exception(
                    tag = tag,
                    analogueExceptionModel = AnalogueExceptionModel(
                        whatWentWrong = "Exception :  Trips handled exception: SDK is shut down or not initialised",
                        exceptionAttributes = hashMapOf(
                            "stacktrace" to Log.getStackTraceString(e)
                        )
                    )
                )
                // Cancels only this coroutine's own scope after the exception has been recorded.
                cancel("Log not uploaded: exception")
            }
        }
    }

    // Stores the seed only while the stored seed equals 1, so once another value is stored, later
    // calls with other seeds are ignored.
    fun secretSeed(seed: Long) {
        if (getSecretSeed() == 1L) {
            tripsEncryptedPreferences.secretSeed = seed
        }
    }

    // Used to divide SDK coordinates before matching stored trail points and to multiply stored
    // points back for display.
    internal fun getSecretSeed() = tripsEncryptedPreferences.secretSeed

    // Both the configuration flag (false when missing) and the stored migration request status
    // must be true.
    fun shouldUnderGoMigrationFlow(): Boolean {
        val isMigrationFlagEnabled = configurationManager.fetch<Boolean>("migration-feature-enabled", false)
        val isMigrationGetRequestSuccess = globalRepository.migrationGetRequestSuccessStatus()
        return isMigrationFlagEnabled && isMigrationGetRequestSuccess
    }

    // Returns the distance from tripsMapLogic when speedingEventDecider allows contextual speed
    // for the trip's resolved vehicle mode, and an empty string otherwise.
    internal fun calculateContextualSpeedDistance(
        isContextualSpeedEnabled: Boolean,
        trip: CompleteTripDetailsModel,
        speedOverLimitThreshold: Double
    ): String {
        val vehicleModeType = vehicleModeTypeLogic.determineVehicleModeType(
            predictedMode = trip.trip.details.vehicleModePrediction,
            predictedDriverPassenger = trip.trip.details.driverPassengerPrediction,
            userLabeledMode = trip.trip.details.userLabeledVehicleMode,
            userLabeledDriverPassenger = trip.trip.details.userLabeledDriverPassenger
        )
        // The vehicle mode comes from the predicted values together with the user's labels, so a
        // user relabel can switch this distance on or off.
        return if (speedingEventDecider.shouldContextualSpeedBeShown(isContextualSpeedEnabled, vehicleModeType)) {
             tripsMapLogic.contextualSpeedDistance(
                trip.trail.details,
                speedThreshold = speedOverLimitThreshold,
                minConsecutiveContextualSpeedingGPSPoints = tripFeatureEnabledViewModel.minConsecutiveContextualSpeedingGPSPoints
            )
        }else
            ""
    }

    // Filters each emission's events in place before handing the list to complete; suspends while
    // the store flow keeps emitting.
    suspend fun getTripsWithEventsFlow(complete: (List<TripWithEvents>) -> Unit) {
        tripDatabase.tripStore().getTripsWithEventsFlow().collect { trips ->
            trips.forEach {
                // Replaces the events on the emitted object itself, so complete sees only
                // displayable events.
                it.events = filterEventsToDisplay(it.events)
            }
            complete(trips)
        }
    }

    // One-time read with the same in-place event filtering as the flow variant.
    fun getTripsWithEvents(): List<TripWithEvents> {
        val trips = tripDatabase.tripStore().getTripsWithEvents()
        trips.forEach {
            it.events = filterEventsToDisplay(it.events)
        }
        return trips
    }

    // The trail is cleaned and un-scaled by filterTrailsToDisplay, so its coordinates are display
    // values, not stored ones.
    suspend fun getTripWithEventsAndTrails(tripId: String): TripWithEventsAndTrails {
        val trip = tripDatabase.tripStore().getTripsWithEventsAndTrails(tripId)
        trip.events = filterEventsToDisplay(trip.events)
        trip.trails = filterTrailsToDisplay(trip.trails)
        return trip
    }

     // Flow variant for one trip that re-filters and calls complete on every emission of the store
     // flow.
     private suspend fun getTripWithEventsAndTrailsFlow(tripId: String,complete: (TripWithEventsAndTrails) -> Unit) {
        tripDatabase.tripStore().getTripsWithEventsAndTrailsFlow(tripId).collect { trip ->
            trip.events = filterEventsToDisplay(trip.events)
            trip.trails = filterTrailsToDisplay(trip.trails)
            complete(trip)
        }
    }

    /**
     * Function to retrieve trips with its events and trails from storage
     */
    suspend fun getTripWithEventsAndTrails(): List<TripWithEventsAndTrails> =
        tripDatabase
            .tripStore()
            .getTripsWithEventsAndTrails()
            .apply {
                // Each entity is changed in place, so the list returned is the store's own list
                // with filtered events and trails.
                forEach {
                    it.events = filterEventsToDisplay(it.events)
                    it.trails = filterTrailsToDisplay(it.trails)
                }
            }

    /**
     * Function that filters out events that should not be displayed
     */
    internal fun filterEventsToDisplay(events: List<EventEntity>) =
        events.filter(eventDisplayer::display) as ArrayList<EventEntity>

    /**
     * Function that filters out trails that should not be displayed
     */
    internal suspend fun filterTrailsToDisplay(trails: List<TrailEntity>) =
        // 0. get the secret seed
        getSecretSeed().let { seed ->
            trailCleaner
                // 1. drop duplicate timestamps and remove the walking tail
                .removeWalkingTail(
                    trails.distinctBy { it.time }.toArrayList(),
                    walkingTailSpeedThresholdInMphFlow.first()
                )
                // 2. apply the secret seed to lat / long
                .map {
                    // Only latitude and longitude change; example: seed 3 and stored latitude 13.5
                    // give 40.5, while time, speed, accuracy, bearing and speed limit are copied
                    // as they are.
                    TrailEntity(
                        id = it.id,
                        tripId = it.tripId,
                        time = it.time,
                        timeString = it.timeString,
                        latitude = it.latitude * seed,
                        longitude = it.longitude * seed,
                        speedMph = it.speedMph,
                        accuracy = it.accuracy,
                        bearing = it.bearing,
                        speedLimitMph = it.speedLimitMph
                    )
                }
        } as ArrayList<TrailEntity>

    /**
     * Function to update contextual speed distance
     */
    suspend fun updateContextualSpeedDistance(
        tripId: String,
        contextualSpeedDistance: String
    ): Int {
        // Stores the distance string for one trip and returns the number of rows changed, 0 on a
        // miss or failure.
        baseAnalogueRecorder.trace(
            tag,
            "updating contextual speeding distance called in db",
            "tripId",
            tripId
        )
        var result = 0
        try {
            result =
                tripDatabase.tripStore()
                    .updateContextualSpeedDistance(tripId, contextualSpeedDistance)

            // A zero count is turned into an exception only so that it is recorded through
            // handleException; callers still get 0.
            if (result == 0) {
                throw Exception("No records were updated")
            }
        } catch (ex: Exception) {
            handleException(
                tripId,
                "Trips handled exception: Updating internal storage Trip Contextual Speed distance data ",
                ex
            )
        }
        return result
    }
}
