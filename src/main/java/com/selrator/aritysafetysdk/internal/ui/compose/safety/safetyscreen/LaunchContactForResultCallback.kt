/*
 * Turns a contact picker result flag into a snackbar from the crash detection setup view model,
 * launching each call in the given coroutine scope.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.safety.safetyscreen

import androidx.compose.material.SnackbarHostState
import com.selrator.routelytoolkitui.external.enums.SafetySetupSnackbarState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Shows the matching snackbar for the flag returned by the contact picker.
 */
internal class LaunchContactForResultCallback(
    private val coroutineScope: CoroutineScope,
    private val screen: SafetyScreen,
    private val snackbarHostState: SnackbarHostState
) : (String) -> Unit {

    override fun invoke(
        flag: String
    ) {
        // Flags are matched by string equality against each enum entry's flag; a flag matching
        // neither shows nothing.
        if (flag == SafetySetupSnackbarState.SNACKBAR_DUPLICATE_CONTACT.flag) {
            // The duplicate check runs first, so it wins if both entries share a flag.
            coroutineScope.launch {
                screen.crashDetectionSetupViewModel.snackbarDuplicateConfig(
                    snackbarHostState,
                )
            }
        } else if (flag == SafetySetupSnackbarState.SNACKBAR_INVALID_CONTACT.flag) {
            coroutineScope.launch {
                screen.crashDetectionSetupViewModel.snackBarInvalidConfig(
                    snackbarHostState
                )
            }
        }
    }
}
