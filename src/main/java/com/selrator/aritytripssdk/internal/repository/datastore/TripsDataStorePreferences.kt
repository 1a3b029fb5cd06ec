/*
 * Keeps the trips feature's streaks, map settings, first-run stage, confirmation counters, fetched
 * page number and reward notification flags as integers in a single Preferences DataStore file.
 * Each read is a Flow mapped from the shared data stream, and each write is a suspend function
 * that runs one edit transaction on that store. Keys are grouped in nested objects under Keys, and
 * the boolean flags are saved as 1 or 0. Because every instance reaches the store through the one
 * companion delegate, they all read and write the same file.
 */
package com.selrator.aritytripssdk.internal.repository.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class TripsDataStorePreferences(private val context: Context) {

    /**
     * Emits null until the key has been written; like every flow here it re-emits whenever any key
     * in the file changes, not only this one.
     */
    val currentStreakOfPerfectTripsFlow: Flow<Int?> =
        context.dataStore.data.map { it[Keys.Streaks.CURRENT_STREAK_OF_PERFECT_TRIPS] }
    val bestStreakOfPerfectTripsFlow: Flow<Int?> =
        context.dataStore.data.map { it[Keys.Streaks.BEST_STREAK_OF_PERFECT_TRIPS] }
    val currentStreakOfTripsWithoutDistractedDrivingFlow: Flow<Int?> =
        context.dataStore.data.map { it[Keys.Streaks.CURRENT_STREAK_OF_TRIPS_WITHOUT_DISTRACTED_DRIVING] }
    val bestStreakOfTripsWithoutDistractedDrivingFlow: Flow<Int?> =
        context.dataStore.data.map { it[Keys.Streaks.BEST_STREAK_OF_TRIPS_WITHOUT_DISTRACTED_DRIVING] }
    val mapTypeFlow: Flow<Int?> = context.dataStore.data.map { it[Keys.Map.MAP_TYPE] }
    val walkingTailSpeedThresholdInMphFlow: Flow<Int?> =
        context.dataStore.data.map { it[Keys.Map.WALKING_TAIL_SPEED_THRESHOLD_IN_MPH] }
    val firstRunStageFlow: Flow<Int?> = context.dataStore.data.map { it[Keys.FirstRun.FIRST_RUN_STAGE] }
    /**
     * Reads the VMConfirmation current-trip key, which only firstXTripsCurrentTrip writes.
     */
    val firstXTripsCurrentTripFlow: Flow<Int?> =
        context.dataStore.data.map { it[Keys.VMConfirmation.VM_CONFIRMATION_CURRENT_TRIP] }
    /**
     * Null until incrementFirstXTripsCountOfChanged first runs, after which it emits the running
     * count.
     */
    val firstXTripsCountOfChanged: Flow<Int?> =
        context.dataStore.data.map { it[Keys.VMConfirmation.VM_CONFIRMATION_COUNT_OF_CHANGED] }

    /**
     * Holding the delegate in the companion gives all instances one DataStore for this file name;
     * if the file cannot be read, the corruption handler swaps in empty preferences, so every Int
     * flow then emits null and every flag flow false.
     */
    companion object {
        //Create the dataStore and give it a name. This is also an extension property.
        private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
            name = "ArityTripsDataStoreFile",
            corruptionHandler = ReplaceFileCorruptionHandler(
                produceNewData = { emptyPreferences() })
        )
    }

    /**
     * The string passed to each key is the name stored in the file, so changing one leaves earlier
     * values unreachable under the new name.
     */
    internal object Keys {
        object Streaks {
            val CURRENT_STREAK_OF_PERFECT_TRIPS = intPreferencesKey("CURRENT_STREAK_OF_PERFECT_TRIPS")
            val BEST_STREAK_OF_PERFECT_TRIPS = intPreferencesKey("BEST_STREAK_OF_PERFECT_TRIPS")

            val CURRENT_STREAK_OF_TRIPS_WITHOUT_DISTRACTED_DRIVING =
                intPreferencesKey("CURRENT_STREAK_OF_TRIPS_WITHOUT_DISTRACTED_DRIVING")
            val BEST_STREAK_OF_TRIPS_WITHOUT_DISTRACTED_DRIVING =
                intPreferencesKey("BEST_STREAK_OF_TRIPS_WITHOUT_DISTRACTED_DRIVING")
        }

        object Map {
            val MAP_TYPE = intPreferencesKey("MAP_TYPE")
            val WALKING_TAIL_SPEED_THRESHOLD_IN_MPH = intPreferencesKey("WALKING_TAIL_SPEED_THRESHOLD_IN_MPH")
        }

        object FirstRun {
            val FIRST_RUN_STAGE = intPreferencesKey("FIRST_RUN_STAGE")
        }

        /**
         * Written only by incrementTripsFetchedPageNumber.
         */
        object Trips {
            val TRIPS_FETCHED_PAGE_NUMBER = intPreferencesKey("TRIPS_FETCHED_PAGE_NUMBER")
        }

        object VMConfirmation {
            val VM_CONFIRMATION_CURRENT_TRIP = intPreferencesKey("VM_CONFIRMATION_CURRENT_TRIP")
            val VM_CONFIRMATION_COUNT_OF_CHANGED = intPreferencesKey("VM_CONFIRMATION_COUNT_OF_CHANGED")
        }

        /**
         * These hold flag values in int keys, read back as Boolean by the flows below.
         */
        object Rewards {
            val FIFTEEN_TRIPS_NOTIFICATION_DISPATCHED = intPreferencesKey("FIFTEEN_TRIPS_NOTIFICATION_DISPATCHED")
            val THIRTY_TRIPS_NOTIFICATION_DISPATCHED = intPreferencesKey("THIRTY_TRIPS_NOTIFICATION_DISPATCHED")
            val FORTY_FIVE_TRIPS_NOTIFICATION_DISPATCHED = intPreferencesKey("FORTY_FIVE_TRIPS_NOTIFICATION_DISPATCHED")
            val FIFTY_TRIPS_NOTIFICATION_DISPATCHED = intPreferencesKey("FIFTY_TRIPS_NOTIFICATION_DISPATCHED")
        }
    }

    /**
     * Overwrites the current streak with the given value; it does not compare or update the best
     * streak, which is written separately.
     */
    suspend fun currentStreakOfPerfectTrips(score: Int) {
        context.dataStore.edit {
            it[Keys.Streaks.CURRENT_STREAK_OF_PERFECT_TRIPS] = score
        }
    }

    suspend fun bestStreakOfPerfectTrips(score: Int) {
        context.dataStore.edit {
            it[Keys.Streaks.BEST_STREAK_OF_PERFECT_TRIPS] = score
        }
    }

    suspend fun currentStreakOfTripsWithoutDistractedDriving(score: Int) {
        context.dataStore.edit {
            it[Keys.Streaks.CURRENT_STREAK_OF_TRIPS_WITHOUT_DISTRACTED_DRIVING] = score
        }
    }

    suspend fun bestStreakOfTripsWithoutDistractedDriving(score: Int) {
        context.dataStore.edit {
            it[Keys.Streaks.BEST_STREAK_OF_TRIPS_WITHOUT_DISTRACTED_DRIVING] = score
        }
    }

    /**
     * Stores the value as given, with no range check.
     */
    suspend fun mapType(googleMapType: Int) {
        context.dataStore.edit {
            it[Keys.Map.MAP_TYPE] = googleMapType
        }
    }

    suspend fun walkingTailSpeedThresholdInMph(speedInMph: Int) {
        context.dataStore.edit {
            it[Keys.Map.WALKING_TAIL_SPEED_THRESHOLD_IN_MPH] = speedInMph
        }
    }

    /**
     * Stores the speedInMph argument unchanged as the first-run stage.
     */
    suspend fun firstRunStage(speedInMph: Int) {
        context.dataStore.edit {
            it[Keys.FirstRun.FIRST_RUN_STAGE] = speedInMph
        }
    }

    suspend fun firstXTripsCurrentTrip(currentTrip: Int) {
        context.dataStore.edit {
            it[Keys.VMConfirmation.VM_CONFIRMATION_CURRENT_TRIP] = currentTrip
        }
    }

    /**
     * The read and the write happen inside one edit transaction, so two concurrent increments both
     * count. A missing key counts as 0, so the first call stores 1, and Int.MAX_VALUE plus one
     * wraps to Int.MIN_VALUE.
     */
    suspend fun incrementFirstXTripsCountOfChanged() {
        context.dataStore.edit {
            it[Keys.VMConfirmation.VM_CONFIRMATION_COUNT_OF_CHANGED] =
                (it[Keys.VMConfirmation.VM_CONFIRMATION_COUNT_OF_CHANGED] ?: 0) + 1
        }
    }

    /**
     * Null until the first increment, since nothing in this class writes a starting page.
     */
    val tripsFetchedPageNumber: Flow<Int?> = context.dataStore.data.map { it[Keys.Trips.TRIPS_FETCHED_PAGE_NUMBER] }

    /**
     * Read-modify-write in one transaction: absent becomes 1, then 1 becomes 2, and so on, with no
     * way here to reset it.
     */
    suspend fun incrementTripsFetchedPageNumber() {
        context.dataStore.edit {
            it[Keys.Trips.TRIPS_FETCHED_PAGE_NUMBER] = (it[Keys.Trips.TRIPS_FETCHED_PAGE_NUMBER] ?: 0) + 1
        }
    }


    // The notification flags are stored as int keys: 1 means dispatched.
    val fifteenTripsNotificationDispatchedFlow: Flow<Boolean> =
        context.dataStore.data.map { it[Keys.Rewards.FIFTEEN_TRIPS_NOTIFICATION_DISPATCHED] == 1 }

    /**
     * Passing false writes 0 instead of removing the key, and the flow above maps both 0 and a
     * missing key to false.
     */
    suspend fun setFifteenTripsNotificationDispatched(value: Boolean) {
        context.dataStore.edit {
            it[Keys.Rewards.FIFTEEN_TRIPS_NOTIFICATION_DISPATCHED] = if (value) 1 else 0
        }
    }

    /**
     * Only a stored 1 yields true.
     */
    val thirtyTripsNotificationDispatchedFlow: Flow<Boolean> =
        context.dataStore.data.map { it[Keys.Rewards.THIRTY_TRIPS_NOTIFICATION_DISPATCHED] == 1 }

    /**
     * Same 1/0 encoding as the fifteen-trip flag.
     */
    suspend fun setThirtyTripsNotificationDispatched(value: Boolean) {
        context.dataStore.edit {
            it[Keys.Rewards.THIRTY_TRIPS_NOTIFICATION_DISPATCHED] = if (value) 1 else 0
        }
    }

    /**
     * A missing key or any value other than 1 reads as false.
     */
    val fortyFiveTripsNotificationDispatchedFlow: Flow<Boolean> =
        context.dataStore.data.map { it[Keys.Rewards.FORTY_FIVE_TRIPS_NOTIFICATION_DISPATCHED] == 1 }

    suspend fun setFortyFiveTripsNotificationDispatched(value: Boolean) {
        context.dataStore.edit {
            it[Keys.Rewards.FORTY_FIVE_TRIPS_NOTIFICATION_DISPATCHED] = if (value) 1 else 0
        }
    }

    /**
     * Reads the fifty-trip flag with the same rule as the other flags.
     */
    val fiftyTripsNotificationDispatchedFlow: Flow<Boolean> =
        context.dataStore.data.map { it[Keys.Rewards.FIFTY_TRIPS_NOTIFICATION_DISPATCHED] == 1 }

    /**
     * Writing the same value twice leaves the stored flag unchanged.
     */
    suspend fun setFiftyTripsNotificationDispatched(value: Boolean) {
        context.dataStore.edit {
            it[Keys.Rewards.FIFTY_TRIPS_NOTIFICATION_DISPATCHED] = if (value) 1 else 0
        }
    }

}
