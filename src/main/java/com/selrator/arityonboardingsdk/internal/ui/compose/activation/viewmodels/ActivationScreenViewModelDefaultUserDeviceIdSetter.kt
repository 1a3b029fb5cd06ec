/*
 * Two-string callback bound to one view model, passing its second argument on to
 * setDefaultUserDeviceId each call.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.activation.viewmodels

internal class ActivationScreenViewModelDefaultUserDeviceIdSetter(
    private val viewModel: ActivationScreenViewModel
) : (String, String) -> Unit {
    override fun invoke(key: String, value: String) {
        viewModel.setDefaultUserDeviceId(value)
    }
}
