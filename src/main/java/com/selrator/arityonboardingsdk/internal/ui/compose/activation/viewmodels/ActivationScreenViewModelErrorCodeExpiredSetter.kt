/*
 * Two-string callback bound to one view model, forwarding its second argument to
 * setActivationCodeExpiredError on each call.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.activation.viewmodels

internal class ActivationScreenViewModelErrorCodeExpiredSetter(
    private val viewModel: ActivationScreenViewModel
) : (String, String) -> Unit {
    override fun invoke(key: String, value: String) {
        viewModel.setActivationCodeExpiredError(value)
    }
}
