package com.selrator.arityscoresdk.internal.ui.compose.debug.viewmodels

import com.selrator.arityscoresdk.internal.repository.datastore.models.ScoringFactorEventHistoryModel

import kotlinx.coroutines.flow.FlowCollector

internal class SuddenBrakingScoreHistoryCollector(private val viewModel: ScoreSdkDebugViewModel) :
    FlowCollector<ScoringFactorEventHistoryModel> {
    /**
     * Each emitted history model is handed unchanged to the view model's sudden braking history
     * setter.
     */
    override suspend fun emit(value: ScoringFactorEventHistoryModel) {
        viewModel.setSuddenBrakingScoreFactorEventHistory(value)
    }
}
