package com.selrator.arityhomesdk.internal.ui.compose.home.viewmodels

internal class NoTripsTitleObserver(
    private val viewModel: HomeScreenViewModel,
) : (String, String) -> Unit {
    override fun invoke(field: String, value: String) {
        // Overwrites noTripsTitle on each call, whatever field is named.
        viewModel.noTripsTitle = value
    }
}
