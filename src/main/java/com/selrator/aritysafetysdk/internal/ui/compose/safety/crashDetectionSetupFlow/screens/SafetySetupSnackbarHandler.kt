/*
 * Maps a string flag to one of two view-model snackbar routines, both given the same
 * SnackbarHostState. Each routine is started as a new coroutine in the supplied scope, so invoke
 * returns right away instead of waiting for it to finish.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.screens

import androidx.compose.material.SnackbarHostState

import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.viewModels.CrashDetectionSetupViewModel
import com.selrator.routelytoolkitui.external.enums.SafetySetupSnackbarState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SafetySetupSnackbarHandler(
    private val scope: CoroutineScope,
    private val crashDetectionSetupViewModel: CrashDetectionSetupViewModel,
    private val snackbarHostState: SnackbarHostState
) : (String) -> Unit {
    override fun invoke(flag: String) {
        // The flag is compared with each SafetySetupSnackbarState entry's flag string; a flag that
        // matches neither entry falls through, so nothing is launched and no snackbar is
        // requested.
        when (flag) {
            SafetySetupSnackbarState.SNACKBAR_DUPLICATE_CONTACT.flag -> {
                scope.launch {
                    crashDetectionSetupViewModel.snackbarDuplicateConfig(snackbarHostState)
                }
            }

            SafetySetupSnackbarState.SNACKBAR_INVALID_CONTACT.flag -> {
                scope.launch {
                    crashDetectionSetupViewModel.snackBarInvalidConfig(snackbarHostState)
                }
            }
        }
    }
}
