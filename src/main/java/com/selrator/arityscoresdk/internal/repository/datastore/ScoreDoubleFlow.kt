package com.selrator.arityscoresdk.internal.repository.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collecting this flow collects source, passing every Preferences snapshot through a
 * DoubleScoreCollector that wraps the caller's collector.
 */
internal class ScoreDoubleFlow(private val source: Flow<Preferences>) : Flow<Double?> {
    override suspend fun collect(collector: FlowCollector<Double?>) {
        source.collect(
            DoubleScoreCollector(collector)
        )
    }
}
