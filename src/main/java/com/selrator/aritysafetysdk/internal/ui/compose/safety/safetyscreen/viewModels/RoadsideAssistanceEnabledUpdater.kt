/*
 * Function object that copies each Boolean it receives into the view model's roadside assistance
 * enabled flag, whatever the key.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.safety.safetyscreen.viewModels

internal class RoadsideAssistanceEnabledUpdater(private val viewModel: SafetyScreenViewModel) : (String, Boolean) -> Unit {

    override fun invoke(key: String, enabled: Boolean) {
        viewModel.roadsideAssistanceEnabled = enabled
    }
}
