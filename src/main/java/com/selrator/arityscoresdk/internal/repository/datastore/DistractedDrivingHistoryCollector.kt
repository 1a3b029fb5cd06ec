package com.selrator.arityscoresdk.internal.repository.datastore

import androidx.datastore.preferences.core.Preferences
import com.selrator.arityscoresdk.internal.repository.datastore.models.ScoringFactorEventHistoryModel
import kotlinx.coroutines.flow.FlowCollector

internal class DistractedDrivingHistoryCollector (private val collector: FlowCollector<ScoringFactorEventHistoryModel>,
                                            private val dataStore: ScoreDataStorePreferences
) : FlowCollector<Preferences> {
    override suspend fun emit(value: Preferences) {
        // A missing key falls back to an empty JSON object, so a model is still emitted for every
        // snapshot, even before any history is stored.
        val json = value[ScoreDataStorePreferences.Keys.EventHistory.DISTRACTED_DRIVING_EVENT_HISTORY] ?: "{}"
        val model = dataStore.gson.fromJson<ScoringFactorEventHistoryModel>(json, ScoringFactorEventHistoryModel::class.java)
        collector.emit((model))
    }
}
