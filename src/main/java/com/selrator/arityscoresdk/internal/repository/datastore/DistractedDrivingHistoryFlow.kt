package com.selrator.arityscoresdk.internal.repository.datastore

import androidx.datastore.preferences.core.Preferences
import com.selrator.arityscoresdk.internal.repository.datastore.models.ScoringFactorEventHistoryModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Each collect starts a new collection of source and maps every Preferences snapshot to a
 * distracted-driving event history model.
 */
internal class DistractedDrivingHistoryFlow (private val source: Flow<Preferences>, private val dataStore: ScoreDataStorePreferences) : Flow<ScoringFactorEventHistoryModel> {
    override suspend fun collect(collector: FlowCollector<ScoringFactorEventHistoryModel>) {
        source.collect(
            DistractedDrivingHistoryCollector(collector, dataStore)
        )
    }
}
