/*
 * Function object that writes each value it receives into the view model's roadside assistance
 * card title, whatever the key.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.safety.safetyscreen.viewModels

internal class RoadsideAssistanceCardTitleUpdater(private val viewModel: SafetyScreenViewModel) : (String, String) -> Unit {

    override fun invoke(key: String, value: String) {
        viewModel.roadsideAssistanceCardTitle = value
    }
}
