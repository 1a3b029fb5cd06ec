package com.selrator.arityhomesdk.internal.ui.compose.home.viewmodels

internal class InfoCardScoreReadyTitleObserver(
    private val viewModel: HomeScreenViewModel,
) : (String, String) -> Unit {
    override fun invoke(field: String, value: String) {
        // Writes infoCardScoreReadyTitle regardless of the field name passed.
        viewModel.infoCardScoreReadyTitle = value
    }
}
