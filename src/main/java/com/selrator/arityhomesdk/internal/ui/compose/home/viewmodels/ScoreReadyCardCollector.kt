package com.selrator.arityhomesdk.internal.ui.compose.home.viewmodels

import kotlinx.coroutines.flow.FlowCollector

/**
 * A flow collector that sets [HomeScreenViewModel.dismissedScoreReadyCard].
 *
 * Passing this collector to the [collect][kotlinx.coroutines.flow.Flow.collect] function allows for
 * [HomeScreenViewModel.dismissedScoreReadyCard] to be set.
 *
 * @param viewModel the [HomeScreenViewModel] which will have its
 * [HomeScreenViewModel.dismissedScoreReadyCard] populated by this collector.
 *
 * @see HomeScreenViewModel.dismissedScoreReadyCard
 */
internal class ScoreReadyCardCollector(private val viewModel: HomeScreenViewModel) : FlowCollector<Boolean> {

    /**
     * Each emitted value is handed on in order, with no filtering or deduplication here; a false
     * following a true is passed through too.
     */
    override suspend fun emit(value: Boolean) {
        viewModel.setDismissedScoreReadyCard(value)
    }
}
