package com.selrator.arityscoresdk.internal.ui.compose.debug.viewmodels

import com.selrator.arityscoresdk.internal.repository.datastore.models.ScoringFactorEventHistoryModel

import kotlinx.coroutines.flow.FlowCollector

internal class HighSpeedScoreHistoryCollector(private val viewModel: ScoreSdkDebugViewModel) :
    FlowCollector<ScoringFactorEventHistoryModel> {
    /**
     * Each emitted history model is handed unchanged to the view model's high speed history
     * setter.
     */
    override suspend fun emit(value: ScoringFactorEventHistoryModel) {
        viewModel.setHighSpeedScoreFactorEventHistory(value)
    }
}
