package com.selrator.arityscoresdk.internal.repository.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class TotalDistanceCollector(
    private val collector: FlowCollector<Double>
) : FlowCollector<Preferences> {
    /**
     * A missing key emits 0.0, so no stored distance reads as zero.
     */
    override suspend fun emit(value: Preferences) {
        collector.emit(value[ScoreDataStorePreferences.Keys.Trip.TOTAL_DISTANCE] ?: 0.0)
    }
}
