package com.selrator.aritymoresdk.internal.repository

import com.selrator.aritymoresdk.internal.repository.datastore.MoreDataStorePreferences
import kotlinx.coroutines.flow.Flow

/**
 * [MoreRepository] Class contains all data store saved key value operations.
 *
 */

internal class MoreRepository(
    val moreDataStorePreferences: MoreDataStorePreferences
) {

    /**
     * setting toggle checked status
     * @param:[isToggleChecked]:[Boolean]
     */
    suspend fun isToggleChecked(isToggleChecked: Boolean) {
        // Suspends until DataStore has persisted the value. isToggleCheckedFlow then emits it to
        // collectors.
        moreDataStorePreferences.isToggleChecked(isToggleChecked)
    }

    /**
     * getting toggle checked status
     */
    val isToggleCheckedFlow: Flow<Boolean> = moreDataStorePreferences.isToggleCheckedFlow
}
