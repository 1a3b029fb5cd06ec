package com.selrator.arityhomesdk.internal.ui.compose.home.viewmodels

internal class InfoCardFirstTripTitleObserver(
    private val viewModel: HomeScreenViewModel,
) : (String, String) -> Unit {
    override fun invoke(field: String, value: String) {
        // Replaces infoCardFirstTripTitle outright on every call.
        viewModel.infoCardFirstTripTitle = value
    }
}
