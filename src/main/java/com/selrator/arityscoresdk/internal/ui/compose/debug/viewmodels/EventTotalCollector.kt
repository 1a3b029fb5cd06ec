package com.selrator.arityscoresdk.internal.ui.compose.debug.viewmodels

import kotlinx.coroutines.flow.FlowCollector

internal class EventTotalCollector(private val viewModel: ScoreSdkDebugViewModel) : FlowCollector<Int> {
    /**
     * Forwards each emitted event total to the view model, in emission order.
     */
    override suspend fun emit(value: Int) {
        viewModel.setEventTotal(value)
    }
}
