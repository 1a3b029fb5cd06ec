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

/**
 * Exposes trip preferences as flows and forwards writes to the data store. Dependencies wrapped in
 * Lazy are created only on their first use.
 */
internal class TripsRepository(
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
    // Uses the runtime class name, so the tag in recorded exceptions stays accurate even if the
    // class is renamed.
    internal val tag =
        javaClass.name

    companion object {
        /**
         * Fallback window of 30 days when no configured value is available under the key below.
         */
        private const val TRIPS_MAXIMUM_AGE_OF_TRIPS_DISPLAYED_TO_USER_IN_DAYS_DEFAULT =
            30
        private const val
            /**
             * Configuration key for the maximum age of trips shown, in days.
             */
            TRIPS_MAXIMUM_AGE_OF_TRIPS_DISPLAYED_TO_USER_IN_DAYS =
            "trips-maximum-age-of-trips-displayed-to-user-in-days"
    }

    // Values pass through unchanged. Like every flow here, this is cold: each collector starts its
    // own collection of the stored preference.
    val firstXTripsCurrentTripFlow =
        tripsDataStorePreferences
            .getFirstXTripsCurrentTripFlow()
            .map { firstXTripsCurrentTrip ->
                firstXTripsCurrentTrip
            }
    val firstXTripsCountOfChanged =
        tripsDataStorePreferences
            .getFirstXTripsCountOfChanged()
            .map { firstXTripsCountOfChanged ->
                firstXTripsCountOfChanged
            }

    // Kept private, so paging progress is read and advanced only inside this repository.
    private val tripsFetchedPageNumber =
        tripsDataStorePreferences
            .getTripsFetchedPageNumber()
            .map { pageNumber ->
                pageNumber
            }

    // Read once, when the repository is built, so later configuration changes are not seen until a
    // new instance exists. The cast throws ClassCastException if the configured value is not an
    // Int; 30 days is passed as the fallback.
    private val downloadGeoPointsInDays: Int =
        configurationManager.fetch(
            TRIPS_MAXIMUM_AGE_OF_TRIPS_DISPLAYED_TO_USER_IN_DAYS,
            TRIPS_MAXIMUM_AGE_OF_TRIPS_DISPLAYED_TO_USER_IN_DAYS_DEFAULT,
        ) as Int

    val walkingTailSpeedThresholdInMphFlow =
        tripsDataStorePreferences
            .getWalkingTailSpeedThresholdInMphFlow()
            .map { walkingTailSpeedThresholdInMph ->
                walkingTailSpeedThresholdInMph
            }
    val mapTypeFlow =
        tripsDataStorePreferences
            .getMapTypeFlow()
            .map { mapType -> mapType }

    val firstRunStage =
        tripsDataStorePreferences
            .getFirstRunStageFlow()
            .map { firstRunHistoricTrips ->
                firstRunHistoricTrips
            }

    // Records a failure tied to one trip. It only reports; it does not rethrow, so the caller
    // continues after it.
    private fun handleException(
        tripId: String,
        whatWentWrong: String,
        ex: Exception,
    ) {
        // A null exception message is recorded as an empty string, so both map values are always
        // non-null.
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

    // Starts as a no-op so it can be invoked before any caller registers. Only one callback is
    // held; each registration replaces the previous one.
    var dataLoadedNotificationCallback: () -> Unit = {}

    fun sendDataLoadedNotificationCallback(callback: () -> Unit) {
        dataLoadedNotificationCallback = callback
    }

    // Marks whether the milestone notification for this trip count was already sent, so it is
    // dispatched at most once.
    internal suspend fun setFifteenthTripNotificationDispatched(value: Boolean) = tripsDataStorePreferences.setFifteenTripsNotificationDispatched(value)
    internal suspend fun setThirtiethTripNotificationDispatched(value: Boolean) = tripsDataStorePreferences.setThirtyTripsNotificationDispatched(value)
    internal suspend fun setFortyFifthTripNotificationDispatched(value: Boolean) = tripsDataStorePreferences.setFortyFiveTripsNotificationDispatched(value)

    // Emits the stored dispatched flag for the fifteen-trip milestone.
    val getFifteenthTripNotificationDispatched =
        tripsDataStorePreferences
            .getFifteenTripsNotificationDispatchedFlow()
            .map { stage ->
                stage
            }
    val getThirtiethTripNotificationDispatched =
        tripsDataStorePreferences
            .getThirtyTripsNotificationDispatchedFlow()
            .map { stage ->
                stage
            }
    val getFortyFifthTripNotificationDispatched =
        tripsDataStorePreferences
            .getFortyFiveTripsNotificationDispatchedFlow()
            .map { stage ->
                stage
            }
    val getFiftiethTripNotificationDispatched =
        tripsDataStorePreferences
            .getFiftyTripsNotificationDispatchedFlow()
            .map { stage ->
                stage
            }

    // Built once per repository from a default AddressModel. It is kept as a serialized form of an
    // address with no fields set.
    private val emptyAddressJson =
        Gson().toJson(AddressModel())

    // Best and current streak counts are stored separately, so the best value can outlast a broken
    // current streak.
    val bestStreakOfPerfectTripsFlow =
        tripsDataStorePreferences
            .getBestStreakOfPerfectTripsFlow()
            .map { count ->
                count
            }

    val currentStreakOfPerfectTripsFlow =
        tripsDataStorePreferences
            .getCurrentStreakOfPerfectTripsFlow()
            .map { count ->
                count
            }

    val bestStreakOfTripsWithoutDistractedDrivingFlow =
        tripsDataStorePreferences
            .getBestStreakOfTripsWithoutDistractedDrivingFlow()
            .map { count ->
                count
            }

    val currentStreakOfTripsWithoutDistractedDrivingFlow =
        tripsDataStorePreferences
            .getCurrentStreakOfTripsWithoutDistractedDrivingFlow()
            .map { count ->
                count
            }
}
