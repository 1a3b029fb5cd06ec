/*
 * Function object that writes each value it receives into the view model's emergency contacts card
 * empty-state text, whatever the key.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.safety.safetyscreen.viewModels

internal class EmergencyContactsCardEmptyStateTextUpdater(private val viewModel: SafetyScreenViewModel) : (String, String) -> Unit {

    override fun invoke(key: String, value: String) {
        viewModel.emergencyContactsCardEmptyStateText = value
    }
}
