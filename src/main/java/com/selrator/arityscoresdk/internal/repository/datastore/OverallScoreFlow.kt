package com.selrator.arityscoresdk.internal.repository.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the stored overall score per Preferences update, 0 when absent.
 */
class OverallScoreFlow(private val sourceFlow: Flow<Preferences>) : Flow<Int> {

    override suspend fun collect(collector: FlowCollector<Int>) {
        sourceFlow.collect(OverallScoreFlowCollector(collector))
    }
}
