/*
 * A no-argument action that first calls toggleNavBarOn and then reports false through the
 * completion callback, which is the reverse of the order SetupCompletionLauncher uses.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.screens

import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.viewModels.CrashDetectionSetupViewModel

internal class ToggleNavBarAndCompleteAction(
    private val crashDetectionSetupViewModel: CrashDetectionSetupViewModel,
    private val setupCompletedCallback: (Boolean) -> Unit
) : () -> Unit {
    override fun invoke() {
        crashDetectionSetupViewModel.toggleNavBarOn()
        setupCompletedCallback(false)
    }
}
