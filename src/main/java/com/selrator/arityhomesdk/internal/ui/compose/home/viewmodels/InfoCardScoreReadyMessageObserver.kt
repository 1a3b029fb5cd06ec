package com.selrator.arityhomesdk.internal.ui.compose.home.viewmodels

internal class InfoCardScoreReadyMessageObserver(
    private val viewModel: HomeScreenViewModel,
) : (String, String) -> Unit {
    override fun invoke(field: String, value: String) {
        // Last call wins; earlier messages are not merged or appended.
        viewModel.infoCardScoreReadyMessage = value
    }
}
