package com.selrator.arityscoresdk.internal.repository.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

class OverallScoreFlowCollector<T>(private val collector: FlowCollector<Int>) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // The source must emit Preferences; any other value throws ClassCastException here.
        val preferences: Preferences = value as Preferences

        collector.emit(preferences[ScoreDataStorePreferences.Keys.Score.OVERALL_SCORE] ?: 0)
    }
}
