/*
 * Forwards the success snackbar request to the trip details screen, always using the one snackbar
 * host state fixed at construction.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails

import androidx.compose.material.SnackbarHostState

internal class TripDetailsSuccessSnackbarApplier(
    private val screen: TripDetailsScreen,
    private val snackbarHostState: SnackbarHostState,
) {
    /**
     * Suspending; it only forwards this host state to snackbarSuccessConfig.
     */
    suspend fun applySuccessConfig() {
        screen.snackbarSuccessConfig(
            snackbarHostState = snackbarHostState,
        )
    }
}
