/*
 * Turns a marker tap into a drawer opening by passing the event type Int unchanged to a new
 * TripDetailsMarkerEventDrawerOpener.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class TripDetailsMarkerClickHandler(
    private val scope: CoroutineScope,
    private val screen: TripDetailsScreen,
    private val state: ModalBottomSheetState,
) : (Int) -> Unit {
    override operator fun invoke(eventType: Int) {
        // openDrawer suspends, so it runs in a coroutine launched in the given scope; invoke
        // returns at once and the drawer opens asynchronously.
        scope.launch {
            TripDetailsMarkerEventDrawerOpener(
                screen = screen,
                eventType = eventType,
                state = state,
            ).openDrawer()
        }
    }
}
