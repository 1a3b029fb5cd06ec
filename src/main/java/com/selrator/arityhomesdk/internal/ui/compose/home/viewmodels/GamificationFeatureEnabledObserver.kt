package com.selrator.arityhomesdk.internal.ui.compose.home.viewmodels

internal class GamificationFeatureEnabledObserver(
    private val viewModel: HomeScreenViewModel,
) : (String, Boolean) -> Unit {
    override fun invoke(field: String, value: Boolean) {
        // Repeated identical values are still written on every call.
        viewModel.gamificationFeatureEnabled = value
    }
}
