package com.selrator.aritytripssdk.internal.repository

import com.selrator.aritytripssdk.internal.models.TripModel
import com.selrator.routely.core.callbackhandlers.ActionOccurredCallbackHandler
import com.selrator.routely.core.enums.TripsActionOccurredType
import com.selrator.routely.core.models.FeatureActionOccurredModel
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder
import com.selrator.routelytoolkitutils.interfaces.IAppRepository
import com.selrator.aritytripssdk.internal.repository.room.TripDatabase
import kotlin.Lazy
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.flow.first
import kotlinx.coroutines.launch

/**
 * Writes trips through the trip store, tracing each write first. Failures are passed to
 * handleException rather than thrown, except in deleteAllTrips.
 */
class TripsRepository(
    private val baseAnalogueRecorder: BaseAnalogueRecorder,
    private val tripDatabase: TripDatabase,
    private val appRepository: IAppRepository,
    private val actionOccurredCallbackHandler: Lazy<ActionOccurredCallbackHandler>,
) {
    private val tag = TripsRepository::class.java.simpleName

    suspend fun insertTrip(tripModel: TripModel) {
        // orgId is read once, before the insert, so the rewards check uses the value from the
        // start of the call.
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
            // Runs only after the insert succeeds. The handler is resolved from the Lazy on first
            // use.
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
                    routelyRewardsFirstFiftyTripsNotificationDispatchChecker(refreshedCount)
                }
            }
        } catch (e: Exception) {
            // Failures from the insert, the callback, or the count refresh all end here and are
            // not rethrown, so the caller cannot tell success from failure.
            handleException(
                tripModel.details.tripId,
                "Trips handled exception: Inserting internal storage Trip data ",
                e,
            )
        }
    }

    private fun routelyRewardsFirstFiftyTripsNotificationDispatchChecker(refreshedCount: Int) {
        // A new scope is created on each call. insertTrip returns without waiting for the check,
        // and cancelling the caller does not cancel it.
        CoroutineScope(CoroutineName("checkRewardsNotificationDispatch")).launch {
            checkRewardsNotificationDispatch(refreshedCount, this@TripsRepository)
        }
    }

    private suspend fun refreshTripCount(callback: (Int) -> Unit) {
        // first() reads one count value and stops collecting. The callback runs before the count
        // is recorded, so an exception in the callback skips the recording.
        tripDatabase.tripStore().fetchTripCount().first().let {
            callback(it)

            baseAnalogueRecorder.properties(
                tag,
                hashMapOf(
                    Pair("Trips Count", it),
                ),
            )
        }
    }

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
            // Zero rows means no row matched. Throwing sends this through handleException, and the
            // method still returns 0.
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
            // Zero rows means no tripId matched. Throwing here also skips updateStreaks.
            if (updateCount == 0) {
                throw Exception("No records were updated")
            }
            // Streaks update only after at least one row was relabelled.
            updateStreaks(false)
        } catch (e: Exception) {
            handleException(tripId, "Trips handled exception: Updating internal storage Trip Vehicle Mode data ", e)
        }
        return updateCount
    }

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

    /**
     * Not wrapped in try/catch, so database errors reach the caller.
     */
    suspend fun deleteAllTrips() {
        tripDatabase.tripStore().deleteAll()
    }
}
