/*
 * Stores the SDK's score-fetch and trip-fetch timing settings and a first-launch flag in one
 * Preferences DataStore file. Each setting is read through a Flow that maps the file's current
 * preferences to one key's value, with a fixed default when the key is absent. A suspend setter
 * writes each setting. Every instance reaches the file through the single DataStore declared in
 * the companion object. Because the map applies no deduplication, each flow emits again after any
 * write to the file, even a write to another key.
 */
package com.selrator.routelytoolkitsdk.internal.repository.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * The four day, trip and second settings emit -1 until written: delayByDaysFlow gives -1 and,
 * after delayByDays(3), gives 3. The vehicle-mode wait defaults to 0 instead, so callers cannot
 * treat every default the same way.
 */
class ToolkitSDKDataStorePreferences(private val context: Context) {

    /**
     * The number of days to delay before the next score fetch
     */
    val delayByDaysFlow: Flow<Int> = context.dataStore.data
        .map { preferences ->
            preferences[Keys.ScoreFetcher.DELAY_BY_DAYS] ?: -1
        }

    /**
     * The number of trips to delay before the next score fetch
     */
    val delayByTripsFlow: Flow<Int> = context.dataStore.data
        .map { preferences ->
            preferences[Keys.ScoreFetcher.DELAY_BY_TRIPS] ?: -1
        }

    /**
     * The delay in seconds before the trip fetcher starts fetching trips
     */
    val delayBeforeFetchingTripInSecondsFlow: Flow<Int> = context.dataStore.data
        .map { preferences ->
            preferences[Keys.TripsFetcher.DELAY_BEFORE_FETCHING_TRIPS_IN_SECONDS] ?: -1
        }

    /**
     * The maximum acceptable age for a trip in minutes after which we should abandon the attempts to fetch it
     */
    val maximumAgeOfTripBeforeAbandoningAttemptsToFetchInMinutesFlow: Flow<Int> = context.dataStore.data
        .map { preferences ->
            preferences[Keys.TripsFetcher.MAXIMUM_AGE_OF_TRIP_BEFORE_ABANDONING_ATTEMPTS_TO_FETCH_IN_MINUTES] ?: -1
        }

    /**
     * Maximum time in minutes to wait to receive VehicleModePrediction
     */
    val maximumWaitForVehicleModePredictionInMinutesFlow: Flow<Int> = context.dataStore.data
        .map { preferences -> preferences[Keys.TripsFetcher.MAX_WAIT_FOR_VEHICLE_MODE_IN_MINUTES] ?: 0 }

    /**
     * Emits true until isFirstLaunch(false) is stored, so a fresh file, or one reset by the
     * corruption handler, counts as a first launch.
     */
    val firstLaunchFlow: Flow<Boolean> = context.dataStore.data
        .map { preferences ->
            preferences[Keys.FirstLaunchCheck.FIRST_LAUNCH] ?: true
        }

    /**
     * Each setter runs one atomic edit transaction and suspends until the value is persisted. Any
     * Int is stored as given, so writing -1 reads back the same as never writing.
     */
    suspend fun delayByDays(days: Int) {
        context.dataStore.edit { preferences ->
            preferences[Keys.ScoreFetcher.DELAY_BY_DAYS] = days
        }
    }

    suspend fun delayByTrips(trips: Int) {
        context.dataStore.edit { preferences ->
            preferences[Keys.ScoreFetcher.DELAY_BY_TRIPS] = trips
        }
    }

    suspend fun delayBeforeFetchingTripInSeconds(delay: Int) {
        context.dataStore.edit { preferences ->
            preferences[Keys.TripsFetcher.DELAY_BEFORE_FETCHING_TRIPS_IN_SECONDS] = delay
        }
    }

    suspend fun maximumAgeOfTripBeforeAbandoningAttemptsToFetchInMinutes(age: Int) {
        context.dataStore.edit { preferences ->
            preferences[Keys.TripsFetcher.MAXIMUM_AGE_OF_TRIP_BEFORE_ABANDONING_ATTEMPTS_TO_FETCH_IN_MINUTES] = age
        }
    }

    suspend fun maximumWaitForVehicleModePredictionInMinutes(wait: Int) {
        context.dataStore.edit { preferences ->
            preferences[Keys.TripsFetcher.MAX_WAIT_FOR_VEHICLE_MODE_IN_MINUTES] = wait
        }
    }

    suspend fun isFirstLaunch(isFirstLaunch: Boolean) {
        context.dataStore.edit { preferences ->
            preferences[Keys.FirstLaunchCheck.FIRST_LAUNCH] = isFirstLaunch
        }
    }

    /**
     * The delegate sits in the companion so that one DataStore exists for this file name however
     * many instances are created. DataStore does not allow two active instances on the same file
     * in one process.
     */
    companion object {
        /**
         * A replace corruption handler, which actively replaces a corrupted DataStore with an empty one.
         */
        private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
            name = "AritySDKToolkitDataStoreFile",
            corruptionHandler = ReplaceFileCorruptionHandler {
                // An unreadable file is replaced with empty preferences, so every flow falls back
                // to its default rather than failing.
                emptyPreferences()
            }
        )
    }

    /**
     * These strings are the names stored in the file. Renaming one orphans values already saved
     * under the old name, and each key's Int or Boolean type must match the type that was written.
     */
    private object Keys {
        object ScoreFetcher {
            val DELAY_BY_DAYS = intPreferencesKey("DELAY_BY_DAYS")
            val DELAY_BY_TRIPS = intPreferencesKey("DELAY_BY_TRIPS")
        }

        object TripsFetcher {
            val MAXIMUM_AGE_OF_TRIP_BEFORE_ABANDONING_ATTEMPTS_TO_FETCH_IN_MINUTES =
                intPreferencesKey("MAXIMUM_AGE_OF_TRIP_BEFORE_ABANDONING_ATTEMPTS_TO_FETCH_IN_MINUTES")
            val DELAY_BEFORE_FETCHING_TRIPS_IN_SECONDS =
                intPreferencesKey("DELAY_BEFORE_FETCHING_TRIPS_IN_SECONDS")
            val MAX_WAIT_FOR_VEHICLE_MODE_IN_MINUTES =
                intPreferencesKey("MAX_WAIT_FOR_VEHICLE_MODE_IN_MINUTES")
        }

        object FirstLaunchCheck {
            val FIRST_LAUNCH = booleanPreferencesKey("FIRST_LAUNCH")
        }
    }
}
