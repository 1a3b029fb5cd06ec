/*
 * Maps a contact result flag string to one of the view model's two snackbar configurations, acting
 * as a (String) -> Unit callback.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.screens

import androidx.compose.material.SnackbarHostState

import com.selrator.aritysafetysdk.internal.ui.compose.safety.crashDetectionSetupFlow.viewModels.CrashDetectionSetupViewModel
import com.selrator.routelytoolkitui.external.enums.SafetySetupSnackbarState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class ContactResultFlagHandler(
    private val scope: CoroutineScope,
    private val viewModel: CrashDetectionSetupViewModel,
    private val snackbarHostState: SnackbarHostState
) : (String) -> Unit {
    override fun invoke(flag: String) {
        // Compares against the flag values of the snackbar state enum; a string that equals
        // neither flag matches no branch and does nothing.
        when (flag) {
            SafetySetupSnackbarState.SNACKBAR_DUPLICATE_CONTACT.flag -> {
                // Each branch launches its own coroutine on the given scope, so invoke does not
                // wait for the snackbar call to finish.
                scope.launch {
                    viewModel.snackbarDuplicateConfig(snackbarHostState)
                }
            }
            SafetySetupSnackbarState.SNACKBAR_INVALID_CONTACT.flag -> {
                scope.launch {
                    viewModel.snackBarInvalidConfig(snackbarHostState)
                }
            }
        }
    }
}
