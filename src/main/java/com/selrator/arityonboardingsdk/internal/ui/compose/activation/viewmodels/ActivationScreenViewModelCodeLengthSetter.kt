/*
 * Callback taking a string and an Int, handing the Int to the held view model's
 * setLengthOfActivationCode.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.activation.viewmodels

internal class ActivationScreenViewModelCodeLengthSetter(
    private val viewModel: ActivationScreenViewModel
) : (String, Int) -> Unit {
    override fun invoke(key: String, value: Int) {
        viewModel.setLengthOfActivationCode(value)
    }
}
