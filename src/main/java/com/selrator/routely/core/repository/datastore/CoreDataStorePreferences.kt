/*
 * Stores four on/off settings in one Preferences DataStore file, each exposed as a Flow of its
 * current value plus a suspend setter that writes it. Every instance uses the single store from
 * the companion's Context extension, so all reads and writes share one file. Each Flow returns a
 * default when its key was never written.
 */
package com.selrator.routely.core.repository.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

class CoreDataStorePreferences(private val context: Context) {

    /**
     * Emits on every change to the file, not only to this key, so the same value can repeat; it
     * reads true until a value has been stored.
     */
    val toggleNavBarVisibilityOn: Flow<Boolean> =
        context.dataStore.data.map {
            it[Keys.Progress.SHOW_BOTTOM_NAV_MENU] ?: true
        }

    suspend fun toggleNavBarVisibilityOn(toggleNavBarVisibilityOn: Boolean): Preferences {
        // edit applies the write as one transaction and returns the preferences after it, so
        // callers can see the new state without collecting the Flow.
        return context.dataStore.edit { preferences ->
            preferences[Keys.Progress.SHOW_BOTTOM_NAV_MENU] = toggleNavBarVisibilityOn
        }
    }

    val doNotShowVehicleModeDialogAgainCheckboxSelected: Flow<Boolean> =
        context.dataStore.data.map {
            // A missing key reads as false, as it does in the two recording flows below.
            it[Keys.Progress.DO_NOT_SHOW_VEHICLE_MODE_DIALOG_AGAIN_CHECKBOX_SELECTED]
                ?: false
        }

    suspend fun doNotShowVehicleModeDialogAgainCheckboxSelected(doNotShowVehicleModeDialogAgainCheckboxSelected: Boolean): Preferences {
        return context.dataStore.edit { preferences ->
            preferences[Keys.Progress.DO_NOT_SHOW_VEHICLE_MODE_DIALOG_AGAIN_CHECKBOX_SELECTED] =
                doNotShowVehicleModeDialogAgainCheckboxSelected
        }
    }

    val manualRecordingActive: Flow<Boolean> =
        context.dataStore.data.map {
            it[Keys.TripRecording.MANUAL_RECORDING_USER_ENABLED] ?: false
        }

    suspend fun manualRecordingActive(manualRecordingActive: Boolean): Preferences {
        return context.dataStore.edit { preferences ->
            preferences[Keys.TripRecording.MANUAL_RECORDING_USER_ENABLED] = manualRecordingActive
        }
    }

    val tripRecordingInProgress: Flow<Boolean> =
        context.dataStore.data.map {
            it[Keys.TripRecording.TRIP_RECORDING_IN_PROGRESS] ?: false
        }

    suspend fun tripRecordingInProgress(tripRecordingInProgress: Boolean): Preferences {
        return context.dataStore.edit { preferences ->
            preferences[Keys.TripRecording.TRIP_RECORDING_IN_PROGRESS] = tripRecordingInProgress
        }
    }

    companion object {
        // A corrupted file is replaced with empty preferences.
        private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
            name = "ArityCoreDataStoreFile",
            corruptionHandler = ReplaceFileCorruptionHandler(
                produceNewData = { emptyPreferences() }
            )
        )
    }

    /**
     * The strings given to booleanPreferencesKey are the names kept on disk. Renaming one strands
     * the stored value, and the getter falls back to its default.
     */
    private object Keys {
        object Progress {
            val SHOW_BOTTOM_NAV_MENU = booleanPreferencesKey("SHOW_BOTTOM_NAV_MENU")
            val DO_NOT_SHOW_VEHICLE_MODE_DIALOG_AGAIN_CHECKBOX_SELECTED =
                booleanPreferencesKey("DO_NOT_SHOW_VEHICLE_MODE_DIALOG_AGAIN_CHECKBOX_SELECTED")
        }

        object TripRecording {
            /**
             * Persisted as MANUAL_RECORDING_ACTIVE, a name that differs from this property.
             */
            val MANUAL_RECORDING_USER_ENABLED = booleanPreferencesKey("MANUAL_RECORDING_ACTIVE")
            val TRIP_RECORDING_IN_PROGRESS = booleanPreferencesKey("TRIP_RECORDING_IN_PROGRESS")
        }
    }
}
