/*
 * Function object that writes each value it receives into the view model's roadside assistance
 * card action text, whatever the key.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.safety.safetyscreen.viewModels

internal class RoadsideAssistanceActionTextUpdater(private val viewModel: SafetyScreenViewModel) : (String, String) -> Unit {

    override fun invoke(key: String, value: String) {
        viewModel.roadsideAssistanceCardActionText = value
    }
}
