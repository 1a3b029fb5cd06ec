package com.selrator.arityscoresdk.internal.ui.compose.debug.viewmodels

import kotlinx.coroutines.flow.FlowCollector

internal class DistractedDrivingScoreCollector(private val viewModel: ScoreSdkDebugViewModel) :
    FlowCollector<Int> {
    /**
     * Forwards each emitted value to the view model, in emission order.
     */
    override suspend fun emit(value: Int) {
        viewModel.setDistractedDrivingScore(value)
    }
}
