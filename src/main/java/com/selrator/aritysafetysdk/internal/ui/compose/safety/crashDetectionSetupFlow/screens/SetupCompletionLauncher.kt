/*
 * Finishes setup inside the view model's viewModelScope, so the work is tied to that view model's
 * lifecycle. It reads the screen's isContactsSaved flag and writes two crash-alert flags through
 * the screen's repository only when that flag is true.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.screens

import androidx.lifecycle.viewModelScope

import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.viewModels.CrashDetectionSetupViewModel

import kotlinx.coroutines.launch

internal class SetupCompletionLauncher(
    private val crashDetectionSetupViewModel: CrashDetectionSetupViewModel,
    private val screen: CrashDetectionSetupScreen,
    private val setupCompletedCallback: (Boolean) -> Unit
) : () -> Unit {
    override fun invoke() {
        crashDetectionSetupViewModel.viewModelScope.launch {
            // Both paths pass false to the callback and then call toggleNavBarOn; the unsaved path
            // returns early only to skip the two repository writes.
            if (!screen.isContactsSaved) {
                setupCompletedCallback(false)
                crashDetectionSetupViewModel.toggleNavBarOn()
                return@launch
            }
            screen.safetyRepository.crashAlertSetUpIncomplete(true)
            screen.safetyRepository.crashAlertSetUp(true)
            setupCompletedCallback(false)
            crashDetectionSetupViewModel.toggleNavBarOn()
        }
    }
}
