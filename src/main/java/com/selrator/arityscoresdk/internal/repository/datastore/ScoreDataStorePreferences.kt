/*
 * Stores the driving scores, trip totals, three event histories, an event total and a last-updated
 * time in one Preferences DataStore file. Each getter maps the store's data flow to one key and
 * falls back to zero or an empty JSON object when that key is absent. Each setter runs its own
 * edit that replaces one key. Writing several values therefore takes several edits, and a
 * collector can see a snapshot in which only some of them have changed.
 */
package com.selrator.arityscoresdk.internal.repository.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.doublePreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.longPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.google.gson.Gson
import com.selrator.arityscoresdk.internal.repository.datastore.models.ScoringFactorEventHistoryModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Caches nothing: every read comes from the DataStore flow and every write goes straight to it.
 */
class ScoreDataStorePreferences(private val context: Context) {

    /**
     * Reads and writes the event histories as JSON strings.
     */
    private val gson = Gson()

    /**
     * One DataStore per file name is allowed in a process, so the delegate is shared by all
     * objects of this class. An unreadable file is replaced with empty preferences.
     */
    companion object {
        // The delegate creates the store on first access and reuses it after that. It is tied to
        // the application context, so whichever Context an instance was given reaches the same
        // store.
        private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
            name = DataStoreConstants.DATASTORE_FILE_NAME,
            corruptionHandler = ReplaceFileCorruptionHandler(
                produceNewData = { emptyPreferences() })
        )
    }

    /**
     * The string passed to each key is the name stored on disk.
     */
    private object Keys {
        /**
         * A key name must keep its type. Values already on disk under that name are cast to the
         * key's type when read, so a changed type breaks reads of existing data. A renamed key
         * leaves the old values unread, and the getters fall back to their defaults.
         */
        object Score {
            val OVERALL_SCORE = intPreferencesKey("OVERALL_SCORE")
            val DISTRACTED_DRIVING_SCORE = intPreferencesKey("DISTRACTED_DRIVING_SCORE")
            val HIGH_SPEED_SCORE = intPreferencesKey("HIGH_SPEED_SCORE")
            val SUDDEN_BRAKING_SCORE = intPreferencesKey("SUDDEN_BRAKING_SCORE")
            val TIME_OF_DAY_SCORE = intPreferencesKey("TIME_OF_DAY_SCORE")
            /**
             * A Long, unlike the Int scores beside it; only timeOfCalculation writes it.
             */
            val LAST_UPDATED_DATE_AND_TIME = longPreferencesKey("LAST_UPDATED_DATE_AND_TIME")
        }

        object Trip {
            val TRIP_COUNT = intPreferencesKey("TRIP_COUNT")
            /**
             * A Double, and unlike the Int counts its setter takes no null.
             */
            val TOTAL_DISTANCE = doublePreferencesKey("TOTAL_DISTANCE")
        }

        object EventHistory {
            val DISTRACTED_DRIVING_EVENT_HISTORY = stringPreferencesKey("DISTRACTED_DRIVING_EVENT_HISTORY")
            val HIGH_SPEED_EVENT_HISTORY = stringPreferencesKey("HIGH_SPEED_EVENT_HISTORY")
            val SUDDEN_BRAKING_EVENT_HISTORY = stringPreferencesKey("SUDDEN_BRAKING_EVENT_HISTORY")
            /**
             * An Int kept apart from the three histories; nothing here keeps it in step with their
             * contents.
             */
            val EVENT_TOTAL = intPreferencesKey("EVENT_TOTAL")
        }
    }

    /**
     * Each flow emits on every Preferences snapshot, even when only other keys have changed. A
     * missing key emits 0, so an unset score reads as zero.
     */
    fun getOverallScoreFlow(): Flow<Int> =
        context.dataStore.data.map { it[Keys.Score.OVERALL_SCORE] ?: 0 }

    fun getDistractedDrivingScoreFlow(): Flow<Int> =
        context.dataStore.data.map { it[Keys.Score.DISTRACTED_DRIVING_SCORE] ?: 0 }

    fun getHighSpeedScoreFlow(): Flow<Int> =
        context.dataStore.data.map { it[Keys.Score.HIGH_SPEED_SCORE] ?: 0 }

    fun getSuddenBrakingScoreFlow(): Flow<Int> =
        context.dataStore.data.map { it[Keys.Score.SUDDEN_BRAKING_SCORE] ?: 0 }

    fun getTimeOfDayScoreFlow(): Flow<Int> =
        context.dataStore.data.map { it[Keys.Score.TIME_OF_DAY_SCORE] ?: 0 }

    fun getTripCountFlow(): Flow<Int> =
        context.dataStore.data.map { it[Keys.Trip.TRIP_COUNT] ?: 0 }

    fun getTotalDistanceFlow(): Flow<Double> =
        context.dataStore.data.map { it[Keys.Trip.TOTAL_DISTANCE] ?: 0.0 }

    fun getDistractedDrivingEventHistoryFlow(): Flow<ScoringFactorEventHistoryModel> =
        context.dataStore.data.map {
            // An absent history is parsed from "{}", so collectors get a model with no fields set
            // from JSON rather than null. A stored string that is not valid JSON makes fromJson
            // throw, which ends the flow's collection.
            gson.fromJson(it[Keys.EventHistory.DISTRACTED_DRIVING_EVENT_HISTORY] ?: "{}", ScoringFactorEventHistoryModel::class.java)
        }

    fun getHighSpeedEventHistoryFlow(): Flow<ScoringFactorEventHistoryModel> =
        context.dataStore.data.map {
            gson.fromJson(it[Keys.EventHistory.HIGH_SPEED_EVENT_HISTORY] ?: "{}", ScoringFactorEventHistoryModel::class.java)
        }

    fun getSuddenBrakingEventHistoryFlow(): Flow<ScoringFactorEventHistoryModel> =
        context.dataStore.data.map {
            gson.fromJson(it[Keys.EventHistory.SUDDEN_BRAKING_EVENT_HISTORY] ?: "{}", ScoringFactorEventHistoryModel::class.java)
        }

    fun getEventTotalFlow(): Flow<Int> =
        context.dataStore.data.map { it[Keys.EventHistory.EVENT_TOTAL] ?: 0 }

    /**
     * Emits the last-updated Long, 0L when the key is absent.
     */
    fun getTimeOfCalculationFlow(): Flow<Long> =
        context.dataStore.data.map { it[Keys.Score.LAST_UPDATED_DATE_AND_TIME] ?: 0L }

    /**
     * Overwrites the stored value; the overall score flow reports 0 until first written.
     */
    suspend fun overallScore(overallScore: Int) {
        // edit suspends until the change is written to disk, and runs as an atomic
        // read-modify-write against other edits.
        context.dataStore.edit {
            it[Keys.Score.OVERALL_SCORE] = overallScore
        }
    }

    suspend fun distractedDrivingScore(distractedDrivingScore: Int?) {
        context.dataStore.edit {
            // A null argument is stored as 0, so afterwards the flow shows the same value as a
            // score that was never written.
            it[Keys.Score.DISTRACTED_DRIVING_SCORE] = distractedDrivingScore ?: 0
        }
    }

    suspend fun highSpeedScore(highSpeedScore: Int?) {
        context.dataStore.edit {
            it[Keys.Score.HIGH_SPEED_SCORE] = highSpeedScore ?: 0
        }
    }

    suspend fun suddenBrakingScore(score: Int?) {
        context.dataStore.edit {
            it[Keys.Score.SUDDEN_BRAKING_SCORE] = score ?: 0
        }
    }

    suspend fun timeOfDayScore(score: Int?) {
        context.dataStore.edit {
            it[Keys.Score.TIME_OF_DAY_SCORE] = score ?: 0
        }
    }

    /**
     * Null becomes 0 here too: tripCount(null) followed by getTripCountFlow() emits 0.
     */
    suspend fun tripCount(count: Int?) {
        context.dataStore.edit {
            it[Keys.Trip.TRIP_COUNT] = count ?: 0
        }
    }

    suspend fun totalDistance(distance: Double) {
        context.dataStore.edit {
            it[Keys.Trip.TOTAL_DISTANCE] = distance
        }
    }

    suspend fun distractedDrivingEventHistory(distractedDrivingEventHistory: ScoringFactorEventHistoryModel) {
        context.dataStore.edit {
            // Serialises the whole model and replaces the previous string without merging, so a
            // caller adding events must pass the full history.
            it[Keys.EventHistory.DISTRACTED_DRIVING_EVENT_HISTORY] = gson.toJson(distractedDrivingEventHistory)
        }
    }

    suspend fun highSpeedEventHistory(highSpeedEventHistory: ScoringFactorEventHistoryModel) {
        context.dataStore.edit {
            it[Keys.EventHistory.HIGH_SPEED_EVENT_HISTORY] = gson.toJson(highSpeedEventHistory)
        }
    }

    suspend fun suddenBrakingEventHistory(suddenBrakingEventHistory: ScoringFactorEventHistoryModel) {
        context.dataStore.edit {
            it[Keys.EventHistory.SUDDEN_BRAKING_EVENT_HISTORY] = gson.toJson(suddenBrakingEventHistory)
        }
    }

    /**
     * Replaces the stored total; the event total flow reads 0 before any write.
     */
    suspend fun eventTotal(eventTotal: Int) {
        context.dataStore.edit {
            it[Keys.EventHistory.EVENT_TOTAL] = eventTotal
        }
    }

    suspend fun timeOfCalculation(updated: Long) {
        // Stored exactly as given; no unit or clock is applied here.
        context.dataStore.edit {
            it[Keys.Score.LAST_UPDATED_DATE_AND_TIME] = updated
        }
    }
}
