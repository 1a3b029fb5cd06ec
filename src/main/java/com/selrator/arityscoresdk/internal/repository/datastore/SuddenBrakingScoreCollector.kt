package com.selrator.arityscoresdk.internal.repository.datastore

import androidx.datastore.preferences.core.Preferences
import kotlinx.coroutines.flow.FlowCollector

internal class SuddenBrakingScoreCollector(
    private val collector: FlowCollector<Int>
) : FlowCollector<Preferences> {
    /**
     * A missing key emits 0, so an unset score reads as zero.
     */
    override suspend fun emit(value: Preferences) {
        collector.emit(value[ScoreDataStorePreferences.Keys.Score.SUDDEN_BRAKING_SCORE] ?: 0)
    }
}
