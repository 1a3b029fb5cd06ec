package com.selrator.arityhomesdk.internal.ui.compose.home.viewmodels

/**
 * A callback which populates [HomeScreenViewModel.sdkWarningCardStartErrorStillOccurringBody].
 *
 * Used as an observer callback; the observed key is ignored and the observed value is passed on
 * to [HomeScreenViewModel.sdkWarningCardStartErrorStillOccurringBody].
 *
 * @property viewModel the [HomeScreenViewModel] which is having its
 * [HomeScreenViewModel.sdkWarningCardStartErrorStillOccurringBody] populated by this callback.
 *
 * @see HomeScreenViewModel.sdkWarningCardStartErrorStillOccurringBody
 */
internal class SdkWarningCardStartErrorStillOccurringBodySetter(
    private val viewModel: HomeScreenViewModel
) : (String, String) -> Unit {

    /**
     * The key is unused, so registering this instance under several keys would let each of them
     * write the same property; empty values are forwarded unchanged.
     */
    override fun invoke(key: String, value: String) {
        viewModel.setSdkWarningCardStartErrorStillOccurringBody(value)
    }
}
