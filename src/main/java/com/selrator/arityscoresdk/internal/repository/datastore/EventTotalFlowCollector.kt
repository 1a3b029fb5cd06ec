package com.selrator.arityscoresdk.internal.repository.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class EventTotalFlowCollector<T>(private val collector: FlowCollector<Int>) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // Source must emit Preferences; any other type throws ClassCastException on this cast.
        val preferences: Preferences = value as Preferences

        collector.emit(preferences[ScoreDataStorePreferences.Keys.EventHistory.EVENT_TOTAL] ?: 0)
    }
}
