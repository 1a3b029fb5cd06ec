/*
 * Opens the trip details screen through a PendingIntent wrapped in an IntentSenderRequest, so the
 * Compose result launcher the caller supplies receives the ActivityResult. The trip id travels in
 * the "tripId" extra.
 */
package com.selrator.aritytripssdk.internal.ui.activities

import android.app.PendingIntent
import android.content.Context
import android.content.Intent
import android.os.Build
import androidx.activity.compose.ManagedActivityResultLauncher
import androidx.activity.result.ActivityResult
import androidx.activity.result.IntentSenderRequest

class ActivityStarter {
    fun startTripDetailsActivity(context: Context, tripId: String, activityResultLauncher: ManagedActivityResultLauncher<IntentSenderRequest, ActivityResult>) {
        val intent = Intent(context, TripDetailsActivity::class.java)
        intent.putExtra("tripId", tripId)
        intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        intent.addFlags(Intent.FLAG_ACTIVITY_NO_ANIMATION)
        intent.addFlags(Intent.FLAG_ACTIVITY_EXCLUDE_FROM_RECENTS)
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
        // Request code 0 with FLAG_UPDATE_CURRENT reuses one PendingIntent across calls and
        // overwrites its extras with the newest trip id. FLAG_IMMUTABLE is added only on Android
        // 12 (API 31) and above.
        val pendingIntent = PendingIntent.getActivity(
            context, 0, intent, (PendingIntent.FLAG_UPDATE_CURRENT or PendingIntent.FLAG_IMMUTABLE)
                .takeIf { Build.VERSION.SDK_INT >= Build.VERSION_CODES.S }
                ?: PendingIntent.FLAG_UPDATE_CURRENT
        )
        val intentSender = IntentSenderRequest.Builder(pendingIntent!!).build()
        activityResultLauncher.launch(intentSender)
    }
}
