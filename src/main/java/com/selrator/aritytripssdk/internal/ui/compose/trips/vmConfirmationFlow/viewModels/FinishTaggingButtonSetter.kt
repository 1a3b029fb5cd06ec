/*
 * Callback taking a key and a value; it stores the value as the view model's finishTaggingButton
 * and ignores the key.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.vmConfirmationFlow.viewModels

internal class FinishTaggingButtonSetter(private val viewModel: VMConfirmationViewModel) : (String, String) -> Unit {

    override fun invoke(key: String, value: String) {
        viewModel.finishTaggingButton = value
    }
}
