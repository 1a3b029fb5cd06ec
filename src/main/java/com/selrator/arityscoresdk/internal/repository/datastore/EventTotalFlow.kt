package com.selrator.arityscoresdk.internal.repository.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits the stored event total per Preferences update, 0 when unset.
 */
class EventTotalFlow(private val sourceFlow: Flow<Preferences>) : Flow<Int> {

    override suspend fun collect(collector: FlowCollector<Int>) {
        sourceFlow.collect(EventTotalFlowCollector(collector))
    }
}
