/*
 * Opens the event drawer for a tapped event id. The screen call runs in a coroutine on the held
 * scope, so invoke returns at once.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails

import androidx.compose.material.ModalBottomSheetState

import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

class TripDetailsEventDrawerAction(
    private val scope: CoroutineScope,
    private val screen: TripDetailsScreen,
    private val state: ModalBottomSheetState
) : (Int) -> Unit {
    override fun invoke(eventId: Int) {
        // The returned Job is not kept, so nothing here can cancel or await the drawer opening.
        scope.launch {
            screen.openEventDrawer(eventId, state)
        }
    }
}
