package com.selrator.arityhomesdk.internal.ui.compose.home.viewmodels

/**
 * A callback which populates [HomeScreenViewModel.sdkWarningCardStartErrorStillOccurringTitle].
 *
 * Used as an observer callback; the observed key is ignored and the observed value is passed on
 * to [HomeScreenViewModel.sdkWarningCardStartErrorStillOccurringTitle].
 *
 * @property viewModel the [HomeScreenViewModel] which is having its
 * [HomeScreenViewModel.sdkWarningCardStartErrorStillOccurringTitle] populated by this callback.
 *
 * @see HomeScreenViewModel.sdkWarningCardStartErrorStillOccurringTitle
 */
internal class SdkWarningCardStartErrorStillOccurringTitleSetter(
    private val viewModel: HomeScreenViewModel
) : (String, String) -> Unit {

    /**
     * Each call passes its value to the same title setter; the key is not compared, so any key's
     * value lands here, empty ones included.
     */
    override fun invoke(key: String, value: String) {
        viewModel.setSdkWarningCardStartErrorStillOccurringTitle(value)
    }
}
