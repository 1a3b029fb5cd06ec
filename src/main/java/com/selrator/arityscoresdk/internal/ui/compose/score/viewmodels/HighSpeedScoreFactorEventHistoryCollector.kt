package com.selrator.arityscoresdk.internal.ui.compose.score.viewmodels

import com.selrator.arityscoresdk.internal.repository.datastore.models.ScoringFactorEventHistoryModel
import kotlinx.coroutines.flow.FlowCollector

internal class HighSpeedScoreFactorEventHistoryCollector(
    private val model: ScoreDrawerViewModel
) : FlowCollector<ScoringFactorEventHistoryModel> {
    override suspend fun emit(model: ScoringFactorEventHistoryModel) {
        // The emit parameter shadows the property, so this.model names the view model; each
        // emission replaces earlier history.
        this.model.highSpeedScoreFactorEventHistory = model
    }
}
