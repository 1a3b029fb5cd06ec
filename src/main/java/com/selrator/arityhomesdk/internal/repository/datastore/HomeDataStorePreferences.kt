/*
 * Persists a few home-screen flags and a trip count in one Preferences DataStore file, exposing
 * each value as a Flow. Every property maps the same shared store to a single value with a
 * default. Each suspend setter writes only its own key in a separate edit transaction. No call
 * order is required, and a setter's write reaches every collector of the matching Flow.
 */
package com.selrator.arityhomesdk.internal.repository.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class HomeDataStorePreferences(private val context: Context) {

    /**
     * Only the string passed to each key builder identifies the stored entry, since the nested
     * objects just group Kotlin names. Changing a string orphans the value already on disk, and
     * two keys with the same string would share one entry.
     */
    private object Keys {
        object SDKStatus {
            val IS_RUNNING = booleanPreferencesKey("IS_RUNNING")
        }

        object SDKWarningCards {
            val HAS_DISMISSED_INITIAL_SDK_WARNING =
                booleanPreferencesKey("HAS_DISMISSED_INITIAL_SDK_WARNING")
        }

        object InformationCards {
            val HAS_DISMISSED_FIRST_TRIP_CARD =
                booleanPreferencesKey("HAS_DISMISSED_FIRST_TRIP_CARD")
            val HAS_DISMISSED_SCORE_READY_CARD =
                booleanPreferencesKey("HAS_DISMISSED_SCORE_READY_CARD")

            val DISPLAY_BADGE_EARNED_CARD = booleanPreferencesKey("DISPLAY_BADGE_EARNED_CARD")
        }

        object Trips {
            val TRIP_COUNT = intPreferencesKey("TRIP_COUNT")
        }
    }

    /**
     * An absent key reads as null, and the comparison with true turns that into false, so a fresh
     * install reports the card as not dismissed. The store emits on any change, so this may repeat
     * the same value when another key is written.
     */
    val dismissedFirstTripCardFlow: Flow<Boolean> =
        context.dataStore.data.map { preferences -> preferences[Keys.InformationCards.HAS_DISMISSED_FIRST_TRIP_CARD] == true }

    suspend fun dismissedFirstTripCard(dismissed: Boolean) {
        context.dataStore.edit { preferences ->
            preferences[Keys.InformationCards.HAS_DISMISSED_FIRST_TRIP_CARD] = dismissed
        }
    }

    val dismissedScoreReadyCardFlow: Flow<Boolean> =
        context.dataStore.data.map { preferences -> preferences[Keys.InformationCards.HAS_DISMISSED_SCORE_READY_CARD] == true }

    suspend fun dismissedScoreReadyCard(dismissed: Boolean) {
        context.dataStore.edit { preferences ->
            preferences[Keys.InformationCards.HAS_DISMISSED_SCORE_READY_CARD] = dismissed
        }
    }

    val displayBadgeEarnedCardFlow: Flow<Boolean> =
        context.dataStore.data.map { preferences -> preferences[Keys.InformationCards.DISPLAY_BADGE_EARNED_CARD] == true }

    suspend fun displayBadgeEarnedCard(display: Boolean) {
        context.dataStore.edit { preferences ->
            preferences[Keys.InformationCards.DISPLAY_BADGE_EARNED_CARD] = display
        }
    }

    /**
     * A missing entry reads as 0.
     */
    val tripCountFlow: Flow<Int> =
        context.dataStore.data.map { preferences -> preferences[Keys.Trips.TRIP_COUNT] ?: 0 }

    /**
     * Replaces the stored count with the given value rather than adding to it, so any increment
     * must be computed by the caller.
     */
    suspend fun tripCount(count: Int) {
        context.dataStore.edit { preferences ->
            preferences[Keys.Trips.TRIP_COUNT] = count
        }
    }

    val hasDismissedInitialSDKWarningCardFlow: Flow<Boolean> =
        context.dataStore.data.map { preferences -> preferences[Keys.SDKWarningCards.HAS_DISMISSED_INITIAL_SDK_WARNING] == true }

    suspend fun hasDismissedInitialSDKWarningCard(hasDismissed: Boolean) {
        context.dataStore.edit { preferences ->
            preferences[Keys.SDKWarningCards.HAS_DISMISSED_INITIAL_SDK_WARNING] = hasDismissed
        }
    }

    val isSdkRunningFlow: Flow<Boolean> =
        context.dataStore.data.map { preferences -> preferences[Keys.SDKStatus.IS_RUNNING] == true }

    suspend fun isSdkRunning(running: Boolean) {
        context.dataStore.edit { preferences ->
            preferences[Keys.SDKStatus.IS_RUNNING] = running
        }
    }

    companion object {
        /**
         * The delegate keeps one DataStore for this file name, shared by all instances. A corrupt
         * file is replaced with empty preferences, so every Flow falls back to false or 0.
         */
        private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
            name = "ArityHomeDataStoreFile",
            corruptionHandler = ReplaceFileCorruptionHandler(
                produceNewData = {
                    emptyPreferences()
                },
            ),
        )
    }
}
