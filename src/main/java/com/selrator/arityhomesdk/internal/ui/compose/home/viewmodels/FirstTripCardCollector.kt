package com.selrator.arityhomesdk.internal.ui.compose.home.viewmodels

import kotlinx.coroutines.flow.FlowCollector

internal class FirstTripCardCollector(
    private val viewModel: HomeScreenViewModel,
) : FlowCollector<Boolean> {
    override suspend fun emit(value: Boolean) {
        // Both true and false are stored, so a later false clears the dismissal.
        viewModel.dismissedFirstTripCard = value
    }
}
