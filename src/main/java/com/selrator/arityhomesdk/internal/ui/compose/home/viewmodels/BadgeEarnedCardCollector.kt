package com.selrator.arityhomesdk.internal.ui.compose.home.viewmodels

import kotlinx.coroutines.flow.FlowCollector

internal class BadgeEarnedCardCollector(
    private val viewModel: HomeScreenViewModel,
) : FlowCollector<Boolean> {
    /**
     * Each emission overwrites displayBadgeEarnedCard, so the newest Boolean wins.
     */
    override suspend fun emit(value: Boolean) {
        viewModel.displayBadgeEarnedCard = value
    }
}
