package com.selrator.arityhomesdk.internal.ui.compose.home.viewmodels

import com.selrator.arityhomesdk.external.models.HomeOrgInformationModel

/**
 * Each call replaces the whole stored model, so the latest model always wins.
 */
internal class OrgInformationSetter(
    private val viewModel: HomeScreenViewModel,
) : (HomeOrgInformationModel) -> Unit {
    override fun invoke(model: HomeOrgInformationModel) {
        viewModel.orgInformationModel = model
    }
}
