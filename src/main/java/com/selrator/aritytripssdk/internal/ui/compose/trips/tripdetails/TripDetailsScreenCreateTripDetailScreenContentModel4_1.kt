package com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails

import androidx.compose.material.SnackbarHostState

internal class TripDetailsScreenCreateTripDetailScreenContentModel4_1(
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
