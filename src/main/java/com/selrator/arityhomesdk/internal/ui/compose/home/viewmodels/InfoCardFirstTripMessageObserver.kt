package com.selrator.arityhomesdk.internal.ui.compose.home.viewmodels

internal class InfoCardFirstTripMessageObserver(
    private val viewModel: HomeScreenViewModel,
) : (String, String) -> Unit {
    override fun invoke(field: String, value: String) {
        // The String is kept as given, including an empty message.
        viewModel.infoCardFirstTripMessage = value
    }
}
