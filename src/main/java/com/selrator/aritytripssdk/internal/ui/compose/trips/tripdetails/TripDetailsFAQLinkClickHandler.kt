/*
 * Opens the tapped FAQ link in a browser through the screen's intent view model, then records an
 * event on tripsAnalogueRecorder.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails

import android.content.Context

internal class TripDetailsFAQLinkClickHandler(
    private val screen: TripDetailsScreen,
    private val context: Context,
) : (String) -> Unit {
    override operator fun invoke(link: String) {
        screen.tripsIntentViewModel.openBrowserClient(
            context = context,
            link = link,
        )
        screen.tripsAnalogueRecorder.analogueEventTripDetailsTappedFloatingActionButtonLink()
    }
}
