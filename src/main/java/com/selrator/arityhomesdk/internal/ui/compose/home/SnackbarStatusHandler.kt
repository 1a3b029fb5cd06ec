package com.selrator.arityhomesdk.internal.ui.compose.home

import androidx.compose.material.SnackbarHostState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class SnackbarStatusHandler(
    private val screen: HomeScreen,
    private val scope: CoroutineScope,
    private val snackbarHostState: SnackbarHostState
) : (String, Boolean) -> Unit {
    override fun invoke(vmStatus: String, success: Boolean) {
        // Vehicle-mode updates ignore success and are skipped while a snackbar is showing.
        if (vmStatus == "USER_UPDATED_VEHICLE_MODE") {
            if (!screen.isSnackbarDisplayed()) {
                scope.launch { screen.snackbarAlreadyChangedConfig(snackbarHostState) }
            }
        } else {
            // All other statuses always show a snackbar, chosen by success.
            if (success) {
                scope.launch { screen.snackbarSuccessConfig(snackbarHostState) }
            } else {
                scope.launch { screen.snackBarErrorConfig(snackbarHostState) }
            }
        }
    }
}
