package com.selrator.arityhomesdk.internal.ui.compose.home.viewmodels

/**
 * A callback that sets [HomeScreenViewModel.sdkWarningCardStartErrorTitle].
 *
 * Used as an observer callback; the observed key is ignored and the observed value is passed on
 * to [HomeScreenViewModel.sdkWarningCardStartErrorTitle].
 *
 * @property viewModel the [HomeScreenViewModel] which is having its
 * [HomeScreenViewModel.sdkWarningCardStartErrorTitle] populated by this callback.
 *
 * @see HomeScreenViewModel.sdkWarningCardStartErrorTitle
 */
internal class SdkWarningCardStartErrorTitleSetter(
    private val viewModel: HomeScreenViewModel
) : (String, String) -> Unit {

    /**
     * Forwards the value unchanged, empty or not; the key parameter is required by the (String,
     * String) -> Unit type but is never read.
     */
    override fun invoke(key: String, value: String) {
        viewModel.setSdkWarningCardStartErrorTitle(value)
    }
}
