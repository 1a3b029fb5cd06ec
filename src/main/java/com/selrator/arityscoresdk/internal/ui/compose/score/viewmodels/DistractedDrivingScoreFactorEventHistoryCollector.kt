package com.selrator.arityscoresdk.internal.ui.compose.score.viewmodels

import com.selrator.arityscoresdk.internal.repository.datastore.models.ScoringFactorEventHistoryModel

import kotlinx.coroutines.flow.FlowCollector

internal class DistractedDrivingScoreFactorEventHistoryCollector(
    private val model: ScoreDrawerViewModel
) : FlowCollector<ScoringFactorEventHistoryModel?> {

    /**
     * A null emission is stored too, so it replaces any earlier history instead of being skipped.
     */
    override suspend fun emit(value: ScoringFactorEventHistoryModel?) {
        model.distractedDrivingScoreFactorEventHistory = value
    }
}
