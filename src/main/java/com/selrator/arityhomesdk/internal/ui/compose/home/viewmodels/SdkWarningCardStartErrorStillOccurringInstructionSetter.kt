package com.selrator.arityhomesdk.internal.ui.compose.home.viewmodels

/**
 * A callback that sets [HomeScreenViewModel.sdkWarningCardStartErrorStillOccurringInstruction].
 *
 * Used as an observer callback; the observed key is ignored and the observed value is passed on
 * to [HomeScreenViewModel.sdkWarningCardStartErrorStillOccurringInstruction].
 *
 * @property viewModel the [HomeScreenViewModel] which is having its
 * [HomeScreenViewModel.sdkWarningCardStartErrorStillOccurringInstruction] populated by this
 * callback.
 *
 * @see HomeScreenViewModel.sdkWarningCardStartErrorStillOccurringInstruction
 */
internal class SdkWarningCardStartErrorStillOccurringInstructionSetter(
    private val viewModel: HomeScreenViewModel
) : (String, String) -> Unit {

    /**
     * No check or default is applied here: an empty string is handed on like any other, and the
     * key has no effect on which property is written.
     */
    override fun invoke(key: String, value: String) {
        viewModel.setSdkWarningCardStartErrorStillOccurringInstruction(value)
    }
}
