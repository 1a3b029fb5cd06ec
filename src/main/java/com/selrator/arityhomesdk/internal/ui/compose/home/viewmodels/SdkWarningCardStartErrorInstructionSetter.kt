package com.selrator.arityhomesdk.internal.ui.compose.home.viewmodels

/**
 * A callback that sets [HomeScreenViewModel.sdkWarningCardStartErrorInstruction].
 *
 * Used as an observer callback; the observed key is ignored and the observed value is passed on
 * to [HomeScreenViewModel.sdkWarningCardStartErrorInstruction].
 *
 * @property viewModel the [HomeScreenViewModel] which is having its
 * [HomeScreenViewModel.sdkWarningCardStartErrorInstruction] populated by this callback.
 *
 * @see HomeScreenViewModel.sdkWarningCardStartErrorInstruction
 */
internal class SdkWarningCardStartErrorInstructionSetter(
    private val viewModel: HomeScreenViewModel
) : (String, String) -> Unit {

    /**
     * Any text, empty included, goes straight to the view model; whichever key triggers the call,
     * the same property receives the value.
     */
    override fun invoke(key: String, value: String) {
        viewModel.setSdkWarningCardStartErrorInstruction(value)
    }
}
