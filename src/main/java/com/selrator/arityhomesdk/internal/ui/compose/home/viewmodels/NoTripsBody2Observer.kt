package com.selrator.arityhomesdk.internal.ui.compose.home.viewmodels

internal class NoTripsBody2Observer(
    private val viewModel: HomeScreenViewModel,
) : (String, String) -> Unit {
    override fun invoke(field: String, value: String) {
        // Same as body 1: the latest value overwrites noTripsBody2.
        viewModel.noTripsBody2 = value
    }
}
