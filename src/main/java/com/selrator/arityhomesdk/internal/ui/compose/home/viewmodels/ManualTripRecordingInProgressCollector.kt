package com.selrator.arityhomesdk.internal.ui.compose.home.viewmodels

import kotlinx.coroutines.flow.FlowCollector

internal class ManualTripRecordingInProgressCollector(
    private val viewModel: HomeScreenViewModel,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // Same pattern as the enabled collector, so each emission updates
        // _isManualTripRecordingInProgress.value.
        viewModel._isManualTripRecordingInProgress.value = value
    }
}
