/*
 * Passes eventType as the view to screen.openEventDrawer, along with the sheet state to show it
 * in; openDrawer must run inside a coroutine.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails

import androidx.compose.material.ModalBottomSheetState

internal class TripDetailsMarkerEventDrawerOpener(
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
