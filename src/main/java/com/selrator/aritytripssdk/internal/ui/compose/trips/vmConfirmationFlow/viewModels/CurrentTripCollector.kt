/*
 * Flow collector that copies each emitted Int into the view model's currentTrip, so the latest
 * emission overwrites earlier ones.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.vmConfirmationFlow.viewModels

import kotlinx.coroutines.flow.FlowCollector

internal class CurrentTripCollector(private val viewModel: VMConfirmationViewModel) : FlowCollector<Int> {

    override suspend fun emit(value: Int) {
        viewModel.currentTrip = value
    }
}
