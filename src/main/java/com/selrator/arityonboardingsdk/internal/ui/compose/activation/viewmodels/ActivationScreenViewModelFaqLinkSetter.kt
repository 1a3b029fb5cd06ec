/*
 * Two-string callback that hands its second argument to setFaqLink on the view model it holds.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.activation.viewmodels

internal class ActivationScreenViewModelFaqLinkSetter(
    private val viewModel: ActivationScreenViewModel
) : (String, String) -> Unit {
    override fun invoke(key: String, value: String) {
        viewModel.setFaqLink(value)
    }
}
