/*
 * Callback taking one OnboardingOrgInformationModel and assigning it to the orgInformationModel
 * property of the view model supplied when this setter was constructed.
 */
package com.selrator.arityonboardingsdk.internal.ui.compose.activation.viewmodels

import com.selrator.arityonboardingsdk.external.models.OnboardingOrgInformationModel

internal class ActivationScreenViewModelOrgInformationSetter(
    private val viewModel: ActivationScreenViewModel
) : (OnboardingOrgInformationModel) -> Unit {
    override fun invoke(model: OnboardingOrgInformationModel) {
        viewModel.orgInformationModel = model
    }
}
