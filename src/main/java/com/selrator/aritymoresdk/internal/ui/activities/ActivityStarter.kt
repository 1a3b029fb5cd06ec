/*
 * Starts the SDK's diagnostics and notification activities from any given Context, each through an
 * explicit intent with no options bundle.
 */
package com.selrator.aritymoresdk.internal.ui.activities

import android.content.Context
import android.content.Intent
import androidx.core.content.ContextCompat

class ActivityStarter {

    fun startDiagnosticsActivity(context: Context) {
        val diagnosticsActivityIntent = Intent(context, DiagnosticsActivity::class.java)
        // If the target already exists in the task, CLEAR_TOP finishes the activities above it, so
        // repeated calls return to it instead of stacking copies.
        diagnosticsActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        ContextCompat.startActivity(context, diagnosticsActivityIntent, null)
    }

    fun startNotificationActivity(context: Context) {
        val notificationActivityIntent = Intent(context, NotificationActivity::class.java)
        notificationActivityIntent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
        ContextCompat.startActivity(context, notificationActivityIntent, null)
    }
}
