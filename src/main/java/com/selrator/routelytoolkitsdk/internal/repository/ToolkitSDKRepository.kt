/*
 * Keeps a Room table of unprocessed trips and a DataStore of tuning values, and exposes both
 * through one repository. Trip methods hand each call straight to the cached store, and setting
 * writers are suspend functions that forward to the preferences wrapper. The matching no-argument
 * readers block the calling thread, take the first value a preferences flow emits, and use 240 if
 * none arrives within 100 ms. getFetchScoreConfig joins two preference flows into a single model
 * and gives it to a suspending caller.
 */
package com.selrator.routelytoolkitsdk.internal.repository

import android.content.Context
import com.selrator.routelytoolkitsdk.external.models.AritySDKFetchScoreSetupModel
import com.selrator.routelytoolkitsdk.internal.repository.datastore.ToolkitSDKDataStorePreferences
import com.selrator.routelytoolkitsdk.internal.repository.room.TripDatabase
import com.selrator.routelytoolkitsdk.internal.repository.room.unprocessedTrips.UnprocessedTripEntity
import com.selrator.routelytoolkitsdk.internal.repository.room.unprocessedTrips.UnprocessedTripsStore
import java.util.ArrayList
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit
import kotlin.coroutines.resume
import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.suspendCancellableCoroutine
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.collectLatest
import kotlinx.coroutines.flow.combine

internal class ToolkitSDKRepository(val context: Context) {

    /**
     * The database is taken from TripDatabase.instance, and the store below is read from it once
     * when the repository is built.
     */
    private var tripDatabase: TripDatabase = TripDatabase.instance(context)
    private val unprocessedTripsStore: UnprocessedTripsStore =
        tripDatabase.unprocessedTripsStore()

    private val toolkitSDKDataStorePreferences = ToolkitSDKDataStorePreferences(context)
    /**
     * These flows pass the preferences flows through unchanged, so collectors see every later
     * write.
     */
    val maxWaitForVehicleModePredictionInMinutesFlow: Flow<Int> =
        toolkitSDKDataStorePreferences.maximumWaitForVehicleModePredictionInMinutesFlow

    val delayBeforeFetchingTripInSecondsFlow: Flow<Int> =
        toolkitSDKDataStorePreferences.delayBeforeFetchingTripInSecondsFlow

    val maximumAgeOfTripBeforeAbandoningAttemptsToFetchInMinutesFlow =
        toolkitSDKDataStorePreferences.maximumAgeOfTripBeforeAbandoningAttemptsToFetchInMinutesFlow

    /**
     * Delete all unprocessed trips.
     */
    suspend fun clearUnprocessedTrips() {
        unprocessedTripsStore.deleteAll()
    }

    /**
     * Fetch all unprocessed trip IDs and pass each emitted list to [complete].
     */
    suspend fun fetchUnprocessedTripIds(complete: (ArrayList<String>) -> Unit) {
        val unprocessedTripsFlow = tripDatabase.unprocessedTripsStore().fetchAll()
        unprocessedTripsFlow.collect {
            // A new list is built for each emission, so a list already passed to complete is never
            // changed later. An empty table gives complete an empty list.
            val tripIds = arrayListOf<String>()
            it.forEach {
                tripIds.add(it.tripId)
            }
            // complete runs once for every list the store flow emits, for as long as this function
            // keeps collecting.
            complete.invoke(tripIds)
        }
    }

    /**
     * Add a new unprocessed trip.
     */
    suspend fun addUnprocessedTrip(tripId: String, tripStoppedTimestamp: Long) {
        unprocessedTripsStore.insert(
            UnprocessedTripEntity(
                tripId = tripId,
                tripStoppedTimestamp = tripStoppedTimestamp
            )
        )
    }

    /**
     * Remove unprocessed trips completed before timestamp
     */
    suspend fun removeUnprocessedTripsCompletedBeforeTimestamp(timestamp: Long) {
        unprocessedTripsStore.deleteTripsCompletedBeforeTimestamp(timestamp)
    }

    /**
     * Remove a single unprocessed trip.
     */
    suspend fun removeUnprocessedTrip(tripId: String) {
        unprocessedTripsStore.deleteByTripId(tripId)
    }

    /**
     * This writer shares its name with the blocking reader below and is told apart only by its Int
     * parameter.
     */
    suspend fun maximumWaitForVehicleModePredictionInMinutes(delay: Int) {
        toolkitSDKDataStorePreferences.maximumWaitForVehicleModePredictionInMinutes(delay)
    }

    /**
     * Reads the stored value, waiting at most 100 ms; falls back to 240 if nothing arrived.
     */
    @Throws(InterruptedException::class)
    fun maximumWaitForVehicleModePredictionInMinutes(): Int {
        // The fallback stays in place unless the flow emits before the latch times out.
        var maxWaitForVehicleModePredictionInMinutes = 240

        val latch = CountDownLatch(1)

        // A separate scope runs the collection so this non-suspend method can call it from
        // ordinary code.
        val scope = CoroutineScope(CoroutineName("maximumWaitForVehicleModePredictionInMinutes"))
        scope.launch {
            toolkitSDKDataStorePreferences.maximumWaitForVehicleModePredictionInMinutesFlow.collect {
                maxWaitForVehicleModePredictionInMinutes = it
                latch.countDown()
                // Cancelling the scope here ends the collection after the first value, so later
                // writes are never read.
                scope.cancel()
            }
            scope.cancel()
        }
        // This blocks for at most 100 ms. A timeout is not checked, so the fallback is returned.
        // For example, if 30 is emitted after 20 ms the result is 30, and if nothing comes within
        // 100 ms the result is 240.
        latch.await(100, TimeUnit.MILLISECONDS)
        return maxWaitForVehicleModePredictionInMinutes
    }

    suspend fun delayBeforeFetchingUnprocessedTripInSeconds(delay: Int) {
        toolkitSDKDataStorePreferences.delayBeforeFetchingTripInSeconds(delay)
    }

    @Throws(InterruptedException::class)
    fun delayBeforeFetchingUnprocessedTripInSeconds(): Int {
        // This uses the same first-value-or-timeout pattern, and here the fallback of 240 is in
        // seconds.
        var delayBeforeFetchingTripInSeconds = 240

        val latch = CountDownLatch(1)

        val scope = CoroutineScope(CoroutineName("delayBeforeFetchingTripInSeconds"))
        scope.launch {
            toolkitSDKDataStorePreferences.delayBeforeFetchingTripInSecondsFlow.collect {
                delayBeforeFetchingTripInSeconds = it
                latch.countDown()
                scope.cancel()
            }
            scope.cancel()
        }
        latch.await(100, TimeUnit.MILLISECONDS)
        return delayBeforeFetchingTripInSeconds
    }

    suspend fun maximumAgeOfTripBeforeAbandoningAttemptsToFetchInMinutes(age: Int) {
        toolkitSDKDataStorePreferences.maximumAgeOfTripBeforeAbandoningAttemptsToFetchInMinutes(
            age
        )
    }

    fun maximumAgeOfTripBeforeAbandoningAttemptsToFetchInMinutes(): Int {
        var maximumAgeOfTripBeforeAbandoningAttemptsToFetchInMinutes = 240
        val latch = CountDownLatch(1)
        val scope = CoroutineScope(CoroutineName("maximumAgeOfTripBeforeAbandoningAttemptsToFetchInMinutes"))
        scope.launch {
            toolkitSDKDataStorePreferences.maximumAgeOfTripBeforeAbandoningAttemptsToFetchInMinutesFlow.collect {
                maximumAgeOfTripBeforeAbandoningAttemptsToFetchInMinutes = it
                latch.countDown()
                scope.cancel()
            }
            scope.cancel()
        }
        latch.await(100, TimeUnit.MILLISECONDS)
        return maximumAgeOfTripBeforeAbandoningAttemptsToFetchInMinutes
    }

    suspend fun setFetchScoreConfig(configModel: AritySDKFetchScoreSetupModel) {
        // The two values are written one after the other with separate calls.
        toolkitSDKDataStorePreferences.delayByDays(configModel.delayFetchByDays)
        toolkitSDKDataStorePreferences.delayByTrips(configModel.delayFetchByTripTotal)
    }

    /**
     * This turns the flow-based settings into a single suspending result, and it resumes with the
     * first model the combined flow produces.
     */
    suspend fun getFetchScoreConfig(): AritySDKFetchScoreSetupModel = suspendCancellableCoroutine { cancellableContinuation ->
        val job = CoroutineScope(CoroutineName("getFetchScoreConfig")).launch {
            // combine emits nothing until both delay flows have each emitted at least once. After
            // that, a model is built from the latest pair.
            combine(
                toolkitSDKDataStorePreferences.delayByDaysFlow,
                toolkitSDKDataStorePreferences.delayByTripsFlow
            ) { delayByDays, delayByTrips ->
                AritySDKFetchScoreSetupModel(
                    this@ToolkitSDKRepository.context,
                    delayFetchByDays = delayByDays,
                    delayFetchByTripTotal = delayByTrips
                )
            }.collectLatest {
                // The isActive check stops a resume after the caller has been cancelled, which
                // would otherwise throw.
                if (cancellableContinuation.isActive) {
                    cancellableContinuation.resume(it)
                }
                // Cancelling the launched job after the first model stops further collection.
                this@launch.cancel()
            }
        }
        // If the caller is cancelled, the background job is cancelled too, so it does not keep
        // collecting.
        cancellableContinuation.invokeOnCancellation { job.cancel() }
    }
}
