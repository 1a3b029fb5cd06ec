package com.selrator.arityscoresdk.internal.repository.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class TripCountCollector(
    private val collector: FlowCollector<Int>
) : FlowCollector<Preferences> {
    /**
     * A missing key emits 0, so no stored count means zero trips.
     */
    override suspend fun emit(value: Preferences) {
        collector.emit(value[ScoreDataStorePreferences.Keys.Trip.TRIP_COUNT] ?: 0)
    }
}
