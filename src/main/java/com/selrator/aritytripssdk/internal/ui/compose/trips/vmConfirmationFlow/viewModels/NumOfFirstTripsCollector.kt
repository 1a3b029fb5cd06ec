/*
 * Flow collector that keeps only the size of each emitted trip list, storing it as
 * numOfFirstTrips.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.vmConfirmationFlow.viewModels

import com.selrator.aritytripssdk.internal.models.TripModel

import kotlinx.coroutines.flow.FlowCollector

internal class NumOfFirstTripsCollector(private val viewModel: VMConfirmationViewModel) :
    FlowCollector<List<TripModel>> {

    /**
     * An empty list stores zero, and each later emission replaces the earlier count.
     */
    override suspend fun emit(value: List<TripModel>) {
        viewModel.numOfFirstTrips = value.size
    }
}
