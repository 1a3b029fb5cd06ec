package com.selrator.arityhomesdk.internal.ui.compose.home.viewmodels

import kotlinx.coroutines.flow.FlowCollector

/**
 * A flow collector that sets [HomeScreenViewModel.tripCount].
 *
 * Passing this collector to the [collect][kotlinx.coroutines.flow.Flow.collect] function allows for
 * [HomeScreenViewModel.tripCount] to be set.
 *
 * @param viewModel the [HomeScreenViewModel] which will have its
 * [HomeScreenViewModel.tripCount] populated by this collector.
 *
 * @see HomeScreenViewModel.tripCount
 */
internal class TripCountCollector(private val viewModel: HomeScreenViewModel) : FlowCollector<Int> {

    /**
     * Every Int emitted reaches the view model unchanged, zero and negative values included; no
     * range check is made here.
     */
    override suspend fun emit(value: Int) {
        viewModel.setTripCount(value)
    }
}
