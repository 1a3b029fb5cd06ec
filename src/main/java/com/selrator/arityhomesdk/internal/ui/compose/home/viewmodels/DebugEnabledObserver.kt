package com.selrator.arityhomesdk.internal.ui.compose.home.viewmodels

internal class DebugEnabledObserver(
    private val viewModel: HomeScreenViewModel,
) : (String, Boolean) -> Unit {
    override fun invoke(field: String, value: Boolean) {
        // Writes debugEnabled whatever field name arrives with the value.
        viewModel.debugEnabled = value
    }
}
