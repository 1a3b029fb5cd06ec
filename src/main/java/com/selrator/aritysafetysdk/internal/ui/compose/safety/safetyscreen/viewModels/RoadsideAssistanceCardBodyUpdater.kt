/*
 * Function object that writes each value it receives into the view model's roadside assistance
 * card body, whatever the key.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.safety.safetyscreen.viewModels

internal class RoadsideAssistanceCardBodyUpdater(private val viewModel: SafetyScreenViewModel) : (String, String) -> Unit {

    override fun invoke(key: String, value: String) {
        viewModel.roadsideAssistanceCardBody = value
    }
}
