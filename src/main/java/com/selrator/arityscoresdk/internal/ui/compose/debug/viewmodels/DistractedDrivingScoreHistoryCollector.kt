package com.selrator.arityscoresdk.internal.ui.compose.debug.viewmodels

import com.selrator.arityscoresdk.internal.repository.datastore.models.ScoringFactorEventHistoryModel

import kotlinx.coroutines.flow.FlowCollector

internal class DistractedDrivingScoreHistoryCollector(private val viewModel: ScoreSdkDebugViewModel) :
    FlowCollector<ScoringFactorEventHistoryModel> {
    /**
     * Each emitted history model is handed unchanged to the view model's distracted driving
     * history setter.
     */
    override suspend fun emit(value: ScoringFactorEventHistoryModel) {
        viewModel.setDistractedDrivingScoreFactorEventHistory(value)
    }
}
