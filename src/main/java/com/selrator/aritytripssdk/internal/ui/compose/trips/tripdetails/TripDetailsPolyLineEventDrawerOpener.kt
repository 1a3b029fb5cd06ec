/*
 * Passes eventType as the view to screen.openEventDrawer, just as the marker opener does;
 * openDrawer suspends, so it needs a coroutine such as the one TripDetailsPolyLineClickHandler
 * launches.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails

import androidx.compose.material.ModalBottomSheetState

internal class TripDetailsPolyLineEventDrawerOpener(
    private val screen: TripDetailsScreen,
    private val eventType: Int,
    private val state: ModalBottomSheetState,
) {
    suspend fun openDrawer() {
        screen.openEventDrawer(
            view = eventType,
            modalSheetState = state,
        )
    }
}
