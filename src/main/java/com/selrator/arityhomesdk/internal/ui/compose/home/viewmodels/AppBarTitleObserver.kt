package com.selrator.arityhomesdk.internal.ui.compose.home.viewmodels

/**
 * Implements the (field, value) callback type, so it can be passed directly as a listener.
 */
internal class AppBarTitleObserver(
    private val viewModel: HomeScreenViewModel,
) : (String, String) -> Unit {
    override fun invoke(field: String, value: String) {
        // Only value is stored; any field name passed writes appBarTitle.
        viewModel.appBarTitle = value
    }
}
