/*
 * Turns the screen's already-changed snackbar into a suspending no-argument call that passes the
 * held host state to the screen.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.triplist

import androidx.compose.material.SnackbarHostState

internal class TripSummaryAlreadyChangedSnackbar(
    private val screen: TripListScreen,
    private val snackbarHostState: SnackbarHostState
) {
    suspend operator fun invoke() {
        screen.snackbarAlreadyChangedConfig(
            snackbarHostState
        )
    }
}
