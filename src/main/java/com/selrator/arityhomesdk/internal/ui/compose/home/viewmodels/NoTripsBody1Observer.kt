package com.selrator.arityhomesdk.internal.ui.compose.home.viewmodels

internal class NoTripsBody1Observer(
    private val viewModel: HomeScreenViewModel,
) : (String, String) -> Unit {
    override fun invoke(field: String, value: String) {
        // Stored as given; an empty String replaces any earlier text.
        viewModel.noTripsBody1 = value
    }
}
