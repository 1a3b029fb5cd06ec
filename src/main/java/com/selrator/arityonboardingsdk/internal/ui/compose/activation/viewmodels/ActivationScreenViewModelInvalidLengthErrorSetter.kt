/*
 * Two-string callback bound to one view model, forwarding its second argument to
 * setActivationCodeInvalidLengthError on each call.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.activation.viewmodels

internal class ActivationScreenViewModelInvalidLengthErrorSetter(
    private val viewModel: ActivationScreenViewModel
) : (String, String) -> Unit {
    override fun invoke(key: String, value: String) {
        viewModel.setActivationCodeInvalidLengthError(value)
    }
}
