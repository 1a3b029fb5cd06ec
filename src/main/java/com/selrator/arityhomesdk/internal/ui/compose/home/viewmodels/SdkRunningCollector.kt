package com.selrator.arityhomesdk.internal.ui.compose.home.viewmodels

import kotlinx.coroutines.flow.FlowCollector

internal class SdkRunningCollector(
    private val viewModel: HomeScreenViewModel,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // Mirrors every emitted Boolean into sdkRunning, repeats included.
        viewModel.sdkRunning = value
    }
}
