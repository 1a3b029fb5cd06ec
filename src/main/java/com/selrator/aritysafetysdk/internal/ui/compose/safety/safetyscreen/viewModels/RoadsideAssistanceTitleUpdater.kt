/*
 * Function object that writes each value it receives into the view model's roadside assistance
 * title, a different property from the card title.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.safety.safetyscreen.viewModels

internal class RoadsideAssistanceTitleUpdater(private val viewModel: SafetyScreenViewModel) : (String, String) -> Unit {

    override fun invoke(key: String, value: String) {
        viewModel.roadsideAssistanceTitle = value
    }
}
