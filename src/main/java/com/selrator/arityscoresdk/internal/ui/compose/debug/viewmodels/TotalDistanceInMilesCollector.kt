package com.selrator.arityscoresdk.internal.ui.compose.debug.viewmodels

import kotlinx.coroutines.flow.FlowCollector

internal class TotalDistanceInMilesCollector(private val viewModel: ScoreSdkDebugViewModel) :
    FlowCollector<Double> {
    /**
     * Forwards each emitted Double to the view model, in emission order.
     */
    override suspend fun emit(value: Double) {
        viewModel.setTotalDistanceInMiles(value)
    }
}
