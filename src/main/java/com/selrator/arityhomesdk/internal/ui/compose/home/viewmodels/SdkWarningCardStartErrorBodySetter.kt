package com.selrator.arityhomesdk.internal.ui.compose.home.viewmodels

/**
 * A callback which populates [HomeScreenViewModel.sdkWarningCardStartErrorBody].
 *
 * Used as an observer callback; the observed key is ignored and the observed value is passed on
 * to [HomeScreenViewModel.sdkWarningCardStartErrorBody].
 *
 * @property viewModel the [HomeScreenViewModel] which is having its
 * [HomeScreenViewModel.sdkWarningCardStartErrorBody] populated by this callback.
 *
 * @see HomeScreenViewModel.sdkWarningCardStartErrorBody
 */
internal class SdkWarningCardStartErrorBodySetter(
    private val viewModel: HomeScreenViewModel
) : (String, String) -> Unit {

    /**
     * An empty or blank string is passed through as it is; this setter applies no default and does
     * not look at the key.
     */
    override fun invoke(key: String, value: String) {
        viewModel.setSdkWarningCardStartErrorBody(value)
    }
}
