/*
 * Polyline taps reach the same screen.openEventDrawer path as marker taps, through
 * TripDetailsPolyLineEventDrawerOpener.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails

import androidx.compose.material.ModalBottomSheetState
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

internal class TripDetailsPolyLineClickHandler(
    private val scope: CoroutineScope,
    private val screen: TripDetailsScreen,
    private val state: ModalBottomSheetState,
) : (Int) -> Unit {
    override operator fun invoke(eventType: Int) {
        // openDrawer suspends, so it runs in a coroutine launched in the given scope; invoke
        // returns before the drawer opens.
        scope.launch {
            TripDetailsPolyLineEventDrawerOpener(
                screen = screen,
                eventType = eventType,
                state = state,
            ).openDrawer()
        }
    }
}
