/*
 * Shows the view model's duplicate contact snackbar configuration as a no-argument callback, doing
 * the same as the duplicate branch of the flag handler.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.screens

import androidx.compose.material.SnackbarHostState

import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.viewModels.CrashDetectionSetupViewModel

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SnackbarDuplicateConfigAction(
    private val scope: CoroutineScope,
    private val viewModel: CrashDetectionSetupViewModel,
    private val snackbarHostState: SnackbarHostState
) : () -> Unit {
    override fun invoke() {
        // Launched on the given scope, so invoke doesn't wait for the snackbar call.
        scope.launch {
            viewModel.snackbarDuplicateConfig(snackbarHostState)
        }
    }
}
