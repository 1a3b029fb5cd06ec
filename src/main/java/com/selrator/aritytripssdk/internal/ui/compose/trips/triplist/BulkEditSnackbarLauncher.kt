/*
 * Turns the screen's bulk-edit success snackbar into a suspending no-argument call, holding the
 * host state and checked count it passes on.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.triplist

import androidx.compose.material.SnackbarHostState

internal class BulkEditSnackbarLauncher(
    private val screen: TripListScreen,
    private val snackbarHostState: SnackbarHostState,
    private val checkedCount: Int
) {
    suspend operator fun invoke() {
        screen.snackBarSuccessBulkEditConfig(
            snackbarHostState,
            checkedCount
        )
    }
}
