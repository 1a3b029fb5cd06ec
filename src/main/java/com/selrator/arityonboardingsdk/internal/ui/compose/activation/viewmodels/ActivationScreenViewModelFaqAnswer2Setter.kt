/*
 * Two-string callback that passes its second argument to setHelpMessage on the view model given at
 * construction.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.activation.viewmodels

internal class ActivationScreenViewModelFaqAnswer2Setter(
    private val viewModel: ActivationScreenViewModel
) : (String, String) -> Unit {
    override fun invoke(key: String, value: String) {
        viewModel.setHelpMessage(value)
    }
}
