/*
 * Callback taking a key and a value; it overwrites the view model's helpMessage with the value and
 * ignores the key.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.activation.viewmodels

internal class ObserveFaqTitleCallback(private val viewModel: ActivationScreenViewModel) :
    (String, String) -> Unit {
    override fun invoke(key: String, value: String) {
        viewModel.helpMessage = value
    }
}
