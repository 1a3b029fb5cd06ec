/*
 * Forwards the already-changed snackbar request to the trip details screen, always with the single
 * snackbar host state given at construction.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails

import androidx.compose.material.SnackbarHostState

internal class TripDetailsAlreadyChangedSnackbarApplier(
    private val screen: TripDetailsScreen,
    private val snackbarHostState: SnackbarHostState,
) {
    /**
     * Suspending; it only passes this host state to snackbarAlreadyChangedConfig.
     */
    suspend fun applyAlreadyChangedConfig() {
        screen.snackbarAlreadyChangedConfig(
            snackbarHostState = snackbarHostState,
        )
    }
}
