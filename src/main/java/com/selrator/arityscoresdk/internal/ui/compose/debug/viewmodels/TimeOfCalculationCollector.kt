package com.selrator.arityscoresdk.internal.ui.compose.debug.viewmodels

import kotlinx.coroutines.flow.FlowCollector

internal class TimeOfCalculationCollector(private val viewModel: ScoreSdkDebugViewModel) :
    FlowCollector<Long> {
    /**
     * Forwards each emitted Long to the view model, in emission order.
     */
    override suspend fun emit(value: Long) {
        viewModel.setTimeOfCalculation(value)
    }
}
