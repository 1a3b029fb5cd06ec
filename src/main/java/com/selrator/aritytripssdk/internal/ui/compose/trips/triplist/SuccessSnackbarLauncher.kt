/*
 * Turns the screen's success snackbar into a suspending no-argument call that uses the held host
 * state.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.triplist

import androidx.compose.material.SnackbarHostState

internal class SuccessSnackbarLauncher(
    private val screen: TripListScreen,
    private val snackbarHostState: SnackbarHostState
) {
    suspend operator fun invoke() {
        screen.snackbarSuccessConfig(snackbarHostState)
    }
}
