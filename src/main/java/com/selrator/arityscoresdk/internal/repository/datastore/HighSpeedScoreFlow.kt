package com.selrator.arityscoresdk.internal.repository.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Emits on every Preferences snapshot, even when this score is unchanged.
 */
internal class HighSpeedScoreFlow(private val upstream: Flow<Preferences>) : Flow<Int> {
    override suspend fun collect(collector: FlowCollector<Int>) {
        upstream.collect(HighSpeedScoreCollector(collector))
    }
}
