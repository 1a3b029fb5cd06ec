/*
 * Opens the notification activity each time the click callback is invoked.
 */
package com.selrator.aritysafetysdk.internal.ui.compose.safety.safetyscreen

import android.content.Context
import android.content.Intent
import com.selrator.aritymoresdk.internal.ui.activities.NotificationActivity

/**
 * Opens the notification screen.
 */
internal class CrashAlertsFaqDrawerContentClick(
    private val context: Context
) : (String) -> Unit {

    /**
     * The String argument is ignored, so every invocation starts the same activity.
     */
    override fun invoke(
        it: String
    ) {
        context.startActivity(Intent(context, NotificationActivity::class.java))
    }
}
