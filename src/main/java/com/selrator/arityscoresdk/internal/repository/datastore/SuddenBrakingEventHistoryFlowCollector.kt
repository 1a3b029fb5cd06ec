package com.selrator.arityscoresdk.internal.repository.datastore

import androidx.datastore.preferences.core.Preferences
import com.selrator.arityscoresdk.internal.repository.datastore.models.ScoringFactorEventHistoryModel
import kotlinx.coroutines.flow.FlowCollector

class SuddenBrakingEventHistoryFlowCollector<T>(
    private val collector: FlowCollector<ScoringFactorEventHistoryModel>,
    private val preferences: ScoreDataStorePreferences
) : FlowCollector<T> {

    override suspend fun emit(value: T) {
        // This local shadows the property; this.preferences below is the holder supplying gson.
        val preferences: Preferences = value as Preferences

        // A missing key parses as "{}", so collectors get an empty model.
        collector.emit(
            this.preferences.gson.fromJson(
                preferences[ScoreDataStorePreferences.Keys.EventHistory.SUDDEN_BRAKING_EVENT_HISTORY]
                    ?: "{}", ScoringFactorEventHistoryModel::class.java
            )
        )
    }
}
