package com.selrator.arityhomesdk.internal.ui.compose.home.viewmodels

import kotlinx.coroutines.flow.FlowCollector

internal class ManualTripRecordingEnabledCollector(
    private val viewModel: HomeScreenViewModel,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // Writes through .value on _isManualTripRecordingEnabled instead of reassigning the
        // property.
        viewModel._isManualTripRecordingEnabled.value = value
    }
}
