package com.selrator.aritytripssdk.internal.ui.compose.trips.vmConfirmationFlow

import kotlinx.coroutines.flow.FlowCollector

/** Pager page-change collector that delegates to the current screen ViewModel. */
internal class PageChangeCollector(
    private val screen: VMTripConfirmationScreen
) : FlowCollector<Int> {
    override suspend fun emit(value: Int) {
        // The view model is read from screen on each emission, not captured once.
        screen.vmConfirmationViewModel.updateCurrentTrip(value)
    }
}
