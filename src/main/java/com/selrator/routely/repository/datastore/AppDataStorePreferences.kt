package com.selrator.routely.repository.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.stringPreferencesKey
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

/**
 * App Preference Data Store for App
 *
 * The data store file is named by [DataStoreConstants.DATASTORE_FILE_NAME] and is accessed
 * through the `by preferencesDataStore` delegate on [Context].
 */
class AppDataStorePreferences(private val context: Context) {

    /**
     * Holds the single data store delegate; a corrupted file is replaced with empty preferences.
     */
    companion object {
        /**
         * Declared in the companion so every instance shares one DataStore; DataStore permits only
         * one active instance per file in a process, and a second would fail on access.
         */
        private val Context.dataStore: DataStore<Preferences> by preferencesDataStore(
            name = DataStoreConstants.DATASTORE_FILE_NAME,
            corruptionHandler = ReplaceFileCorruptionHandler(
                produceNewData = { emptyPreferences() }
            )
        )
    }

    /**
     * Container for all data store keys
     */
    private object Navigation {
        /**
         * Hub screen tabs
         */
        object Hub {
            /**
             * This string is the stored key; renaming it leaves old values unread and
             * selectedTabFlow falls back to "HOME".
             */
            val SELECTED_TAB = stringPreferencesKey("SELECTED_TAB")
        }
    }

    /**
     * Flow of [String] that gets Selected tab for Hub.
     * Falls back to "HOME" when no tab has been stored yet.
     */
    val selectedTabFlow: Flow<String> = context.dataStore.data
        .map { preferences -> preferences[Navigation.Hub.SELECTED_TAB] ?: "HOME" }


    /**
     * Store the selected tab based on user choice
     *
     * @param tabName selected tab in hub
     */
    suspend fun selectedTab(tabName: String) {
        // edit applies the change atomically, after which selectedTabFlow emits the new tab.
        context.dataStore.edit { preferences ->
            preferences[Navigation.Hub.SELECTED_TAB] = tabName
        }
    }

}
