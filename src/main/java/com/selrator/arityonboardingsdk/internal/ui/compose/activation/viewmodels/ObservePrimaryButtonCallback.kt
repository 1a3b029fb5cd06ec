/*
 * Callback taking a key and a value; it ignores the key and sets the view model's primaryButton to
 * the value.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.activation.viewmodels

internal class ObservePrimaryButtonCallback(private val viewModel: ActivationScreenViewModel) :
    (String, String) -> Unit {
    override fun invoke(key: String, value: String) {
        viewModel.primaryButton = value
    }
}
