package com.selrator.arityscoresdk.internal.repository.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

/**
 * Source must emit Preferences; emits the last-updated Long, 0L when the key is absent.
 */
class LastUpdatedDateAndTimeFlowCollector<T>(private val collector: FlowCollector<Long>) :
    FlowCollector<T> {

    override suspend fun emit(value: T) {
        val preferences: Preferences = value as Preferences

        collector.emit(preferences[ScoreDataStorePreferences.Keys.Score.LAST_UPDATED_DATE_AND_TIME]
            ?: 0L)
    }
}
