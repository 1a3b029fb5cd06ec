/*
 * Callback taking a key and a value; it stores the value as the view model's continuePrimerContent
 * and ignores the key.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.vmConfirmationFlow.viewModels

internal class ContinuePrimerContentSetter(private val viewModel: VMConfirmationViewModel) : (String, String) -> Unit {

    override fun invoke(key: String, value: String) {
        viewModel.continuePrimerContent = value
    }
}
