/*
 * Two-string callback bound to one view model, forwarding its second argument to
 * setActivationCodeNotRecognisedError on each call.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.activation.viewmodels

internal class ActivationScreenViewModelNotRecognisedErrorSetter(
    private val viewModel: ActivationScreenViewModel
) : (String, String) -> Unit {
    override fun invoke(key: String, value: String) {
        viewModel.setActivationCodeNotRecognisedError(value)
    }
}
