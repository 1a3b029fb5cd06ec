/*
 * Persists SDK progress flags, the crash-alert setup stage and the map type in one Preferences
 * DataStore, which is reached through a Context extension. Each read is a Flow mapped from the
 * store's data, so collectors get the current value and every later change. Each write is a
 * suspend edit that updates one key atomically. Absent keys read as defaults, and a corrupt file
 * is replaced by empty preferences, so values fall back to those defaults.
 */
package com.selrator.aritysafetysdk.internal.repository.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.intPreferencesKey
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.enums.CrashDetectionSetupStage
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * Internal Class used to persist Preferences
 */

internal class SafetyDataStorePreferences(private val context: Context) {

    /**
     * These strings are the stored identifiers; renaming one leaves saved values unreachable, and
     * reads then fall back to defaults.
     */
    private object Keys {
        object Progress {
            val TOS_ACCEPTED = booleanPreferencesKey("TOS_ACCEPTED")
            val CRASH_ALERT_FLOW = booleanPreferencesKey("CRASH_ALERT_FLOW")
            val CRASH_ALERT_FLOW_INCOMPLETE = booleanPreferencesKey("CRASH_ALERT_FLOW_INCOMPLETE")
            val CRASH_ALERT_FLOW_STAGE = stringPreferencesKey("CRASH_ALERT_FLOW_STAGE")
        }

        object Map {
            val MAP_TYPE = intPreferencesKey("MAP_TYPE")
            val WALKING_TAIL_SPEED_THRESHOLD_IN_MPH =
                intPreferencesKey("WALKING_TAIL_SPEED_THRESHOLD_IN_MPH")
        }
    }

    /**
     * Reads false until termsOfServiceAccepted(true) has been written.
     */
    val termsOfServiceAcceptedFlow: Flow<Boolean> = context.dataStore.data.map { prefs ->
        prefs[Keys.Progress.TOS_ACCEPTED] ?: false
    }

    val crashAlertSetUpFlow: Flow<Boolean> = context.dataStore.data.map { prefs ->
        prefs[Keys.Progress.CRASH_ALERT_FLOW] ?: false
    }

    val crashAlertSetUpIncompleteFlow: Flow<Boolean> = context.dataStore.data.map { prefs ->
        prefs[Keys.Progress.CRASH_ALERT_FLOW_INCOMPLETE] ?: false
    }

    /**
     * Null when no stage is stored; a stored name is parsed with valueOf, which throws for a name
     * matching no CrashDetectionSetupStage constant.
     */
    val crashAlertsSetupStageFlow: Flow<CrashDetectionSetupStage?> = context.dataStore.data.map{ prefs ->
        prefs[Keys.Progress.CRASH_ALERT_FLOW_STAGE]?.let { CrashDetectionSetupStage.valueOf(it) }
    }

    // Defaults to map type 1 when nothing is stored
    val mapTypeFlow: Flow<Int> = context.dataStore.data.map { prefs ->
        prefs[Keys.Map.MAP_TYPE] ?: 1
    }


    /**
     * Returns the Preferences snapshot produced by the edit, so callers can read the new state
     * without collecting a flow.
     */
    suspend fun termsOfServiceAccepted(termsOfServiceAccepted: Boolean): Preferences {
        return context.dataStore.edit { prefs ->
            prefs[Keys.Progress.TOS_ACCEPTED] = termsOfServiceAccepted
        }
    }

    suspend fun crashAlertSetUpFlow(crashAlertSetUpFlow: Boolean): Preferences {
        return context.dataStore.edit { prefs ->
            prefs[Keys.Progress.CRASH_ALERT_FLOW] = crashAlertSetUpFlow
        }
    }

    suspend fun crashAlertSetUpIncomplete(permissionsFlowInComplete: Boolean): Preferences {
        return context.dataStore.edit { prefs ->
            prefs[Keys.Progress.CRASH_ALERT_FLOW_INCOMPLETE] = permissionsFlowInComplete
        }
    }

    /**
     * Stores the enum's name, the form crashAlertsSetupStageFlow parses back.
     */
    suspend fun crashAlertsSetupStage(stage: CrashDetectionSetupStage): Preferences {
        return context.dataStore.edit { prefs ->
            prefs[Keys.Progress.CRASH_ALERT_FLOW_STAGE] = stage.name
        }
    }

    /**
     * The read and the conditional write run in one edit transaction, so a stage already stored is
     * never reset; only a missing stage becomes EDUCATION.
     */
    suspend fun initializeCrashAlertsSetupStage(){
        context.dataStore.edit { prefs ->
            val currentCrashAlertStage: String? = prefs[Keys.Progress.CRASH_ALERT_FLOW_STAGE]
            if (currentCrashAlertStage == null) {
                prefs[Keys.Progress.CRASH_ALERT_FLOW_STAGE] = "EDUCATION"
            }
        }
    }

    /**
     * Unlike the other setters this returns nothing; mapTypeFlow emits the new value afterwards.
     */
    suspend fun mapType(googleMapType: Int) {
        context.dataStore.edit { prefs ->
            prefs[Keys.Map.MAP_TYPE] = googleMapType
        }
    }

    companion object {

        private const val DATA_STORE_FILE_NAME = "AritySafetyDataStoreFile"
        /**
         * The preferencesDataStore delegate keeps one DataStore per process for this file name,
         * and the corruption handler swaps an unreadable file for empty preferences instead of
         * failing reads.
         */
        private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
            name = DATA_STORE_FILE_NAME,
            corruptionHandler = ReplaceFileCorruptionHandler(
                produceNewData = { emptyPreferences() }
            )
        )
    }
}
