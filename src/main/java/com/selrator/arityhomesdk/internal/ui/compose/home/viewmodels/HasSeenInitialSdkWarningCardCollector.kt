package com.selrator.arityhomesdk.internal.ui.compose.home.viewmodels

import kotlinx.coroutines.flow.FlowCollector

internal class HasSeenInitialSdkWarningCardCollector(
    private val viewModel: HomeScreenViewModel,
) : FlowCollector<Boolean> {
    /**
     * Suspends only to satisfy FlowCollector; the assignment itself never suspends.
     */
    override suspend fun emit(value: Boolean) {
        viewModel.hasSeenInitialSDKWarningCard = value
    }
}
