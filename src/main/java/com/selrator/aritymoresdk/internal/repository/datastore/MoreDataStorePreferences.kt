/*
 * Keeps one boolean flag in a Preferences DataStore file. Writes go through a suspending edit, and
 * reads come back as a Flow that re-emits whenever the stored preferences change.
 */
package com.selrator.aritymoresdk.internal.repository.datastore

import android.content.Context
import androidx.datastore.core.DataStore
import androidx.datastore.core.handlers.ReplaceFileCorruptionHandler
import androidx.datastore.preferences.core.Preferences
import androidx.datastore.preferences.core.emptyPreferences
import androidx.datastore.preferences.core.booleanPreferencesKey
import androidx.datastore.preferences.core.edit
import androidx.datastore.preferences.preferencesDataStore
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map

internal class MoreDataStorePreferences(private val context: Context) {



    /**
     * saving TOGGLES CHECKED flag to preference
     *
     */
    suspend fun isToggleChecked(isToggleChecked: Boolean) =
        context.dataStore.edit {
            // edit applies the change atomically and suspends until it is persisted, so callers
            // must be inside a coroutine.
            it[Keys.Progress.TOGGLE_CHECKED] = isToggleChecked
        }

    /**
     * getting TOGGLES CHECKED boolean flow, false when not saved yet
     *
     */
    val isToggleCheckedFlow: Flow<Boolean> =
        context.dataStore.data.map {
            // An absent key reads as false, so a fresh install or a file reset by the corruption
            // handler shows unchecked.
            it[Keys.Progress.TOGGLE_CHECKED] ?: false
        }

    companion object {
        /**
         * Because this delegate lives in the companion, all instances share one DataStore for this
         * file name. A corrupt file is replaced with empty preferences rather than throwing.
         */
        private val Context.dataStore: DataStore<Preferences>

        /**
         * creating preference manager with [DataStoreConstants.DATASTORE_FILE_NAME]
         * along with [ReplaceFileCorruptionHandler] for preventing [CorruptionException]
         */
                by preferencesDataStore(
                    name = DataStoreConstants.DATASTORE_FILE_NAME,
                    corruptionHandler = ReplaceFileCorruptionHandler { emptyPreferences() }
                )
    }

    private object Keys {

        object Progress {
            /**
             * Stored key name; renaming it would leave previously saved values unread.
             */
            val TOGGLE_CHECKED = booleanPreferencesKey("TOGGLE_CHECKED")
        }

    }

}
