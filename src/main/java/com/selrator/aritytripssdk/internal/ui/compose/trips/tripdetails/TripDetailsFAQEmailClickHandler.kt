/*
 * Opens an email client for the tapped FAQ address through the screen's intent view model, then
 * records the email-tapped event on tripsAnalogueRecorder.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails

import android.content.Context

internal class TripDetailsFAQEmailClickHandler(
    private val screen: TripDetailsScreen,
    private val context: Context,
) : (String) -> Unit {
    override operator fun invoke(emailAddress: String) {
        screen.tripsIntentViewModel.openEmailClient(
            context = context,
            emailAddress = emailAddress,
        )
        screen.tripsAnalogueRecorder.analogueEventTripDetailsTappedTripFAQEmail()
    }
}
