package com.selrator.aritytripssdk.internal.ui.compose.trips.tripdetails.viewmodels

import android.content.ActivityNotFoundException
import android.content.Context
import android.content.Intent
import android.net.Uri
import androidx.lifecycle.ViewModel

/**
 * Opens the outside apps the trip details FAQ links to: an email client for the support address
 * and a browser for the FAQ page.
 */
class TripDetailsIntentViewModel : ViewModel() {

    fun openEmailClient(context: Context, emailAddress: String) {
        val intent = Intent(Intent.ACTION_SENDTO, Uri.parse("mailto:$emailAddress"))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No app on the device can handle this link.
        }
    }

    fun openBrowserClient(context: Context, link: String) {
        val intent = Intent(Intent.ACTION_VIEW, Uri.parse(link))
            .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        try {
            context.startActivity(intent)
        } catch (e: ActivityNotFoundException) {
            // No app on the device can handle this link.
        }
    }
}
