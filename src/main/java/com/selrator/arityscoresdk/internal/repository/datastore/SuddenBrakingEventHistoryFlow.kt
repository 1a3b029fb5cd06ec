package com.selrator.arityscoresdk.internal.repository.datastore

import androidx.datastore.preferences.core.Preferences
import com.selrator.arityscoresdk.internal.repository.datastore.models.ScoringFactorEventHistoryModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Decodes the stored sudden-braking JSON on every Preferences emission; preferences supplies the
 * Gson instance used.
 */
class SuddenBrakingEventHistoryFlow(
    private val sourceFlow: Flow<Preferences>,
    private val preferences: ScoreDataStorePreferences
) : Flow<ScoringFactorEventHistoryModel> {

    override suspend fun collect(collector: FlowCollector<ScoringFactorEventHistoryModel>) {
        sourceFlow.collect(SuddenBrakingEventHistoryFlowCollector(collector, preferences))
    }

}
