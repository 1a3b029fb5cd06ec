package com.selrator.arityhomesdk.internal.ui.compose.home.viewmodels

internal class DelayBeforeScoreAvailableObserver(
    private val viewModel: HomeScreenViewModel,
) : (String, Int) -> Unit {
    override fun invoke(field: String, value: Int) {
        // Stored unchanged, so zero or negative day counts pass straight through.
        viewModel.delayBeforeScoreAvailableInDays = value
    }
}
