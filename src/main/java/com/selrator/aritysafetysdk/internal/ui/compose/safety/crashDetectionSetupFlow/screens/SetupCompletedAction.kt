/*
 * Marks crash detection setup as finished by writing flags through the screen's safety and more
 * repositories, then reports back through the callback.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.screens

import androidx.lifecycle.viewModelScope

import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.viewModels.CrashDetectionSetupViewModel

import kotlinx.coroutines.launch

internal class SetupCompletedAction(
    private val viewModel: CrashDetectionSetupViewModel,
    private val screen: CrashDetectionSetupScreen,
    private val setupCompletedCallback: (Boolean) -> Unit
) : () -> Unit {
    override fun invoke() {
        // Launched in the view model's scope; the writes run one after another, and the callback
        // gets false only after all four return.
        viewModel.viewModelScope.launch {
            screen.safetyRepository.termsOfServiceAccepted(true)
            screen.safetyRepository.crashAlertSetUpIncomplete(false)
            screen.safetyRepository.crashAlertSetUp(true)
            screen.moreRepository.isToggleChecked(true)
            setupCompletedCallback(false)
        }
    }
}
