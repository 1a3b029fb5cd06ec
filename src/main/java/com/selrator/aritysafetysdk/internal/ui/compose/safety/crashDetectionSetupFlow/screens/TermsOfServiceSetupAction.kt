/*
 * Sets both crash alert setup flags in the safety repository and moves the flow to the terms of
 * service stage.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.screens

import androidx.lifecycle.viewModelScope

import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.enums.CrashDetectionSetupStage
import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.viewModels.CrashDetectionSetupViewModel

import kotlinx.coroutines.launch

internal class TermsOfServiceSetupAction(
    private val viewModel: CrashDetectionSetupViewModel,
    private val screen: CrashDetectionSetupScreen
) : () -> Unit {
    override fun invoke() {
        viewModel.viewModelScope.launch {
            screen.safetyRepository.crashAlertSetUpIncomplete(true)
            screen.safetyRepository.crashAlertSetUp(true)
        }
        // Runs right after the coroutine is launched, without waiting for the two repository
        // writes, so the stage can change before the flags are saved.
        viewModel.updateCrashDetectionSetupStage(CrashDetectionSetupStage.TERMS_OF_SERVICE)
    }
}
