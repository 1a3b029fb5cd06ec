/*
 * Two-string callback that hands its second argument to setDefaultUserOrgId on the view model
 * given at construction.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.activation.viewmodels

internal class ActivationScreenViewModelDefaultUserOrgIdSetter(
    private val viewModel: ActivationScreenViewModel
) : (String, String) -> Unit {
    override fun invoke(key: String, value: String) {
        viewModel.setDefaultUserOrgId(value)
    }
}
