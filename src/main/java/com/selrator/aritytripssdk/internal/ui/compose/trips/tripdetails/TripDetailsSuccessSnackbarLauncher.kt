/*
 * A no-argument callback that, on each invoke, builds a TripDetailsSuccessSnackbarApplier and
 * applies its success configuration to the snackbar host state.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails

import androidx.compose.material.SnackbarHostState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class TripDetailsSuccessSnackbarLauncher(
    private val scope: CoroutineScope,
    private val screen: TripDetailsScreen,
    private val snackbarHostState: SnackbarHostState,
) : () -> Unit {
    override operator fun invoke() {
        // Each call launches its own coroutine, so repeated calls can start several appliers at
        // once.
        scope.launch {
            TripDetailsSuccessSnackbarApplier(
                screen = screen,
                snackbarHostState = snackbarHostState,
            ).applySuccessConfig()
        }
    }
}
