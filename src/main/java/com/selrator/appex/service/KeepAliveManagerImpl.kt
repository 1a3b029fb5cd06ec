/*
 * Schedules and cancels a repeating keep-alive broadcast through AlarmManager. Both paths build a
 * PendingIntent from the same lazily created intent and request code, so cancel matches what
 * schedule registered. Scheduling stamps the planned start time into the intent, then registers an
 * inexact repeating RTC alarm starting 30 seconds from now. Errors in either path go to the
 * ExceptionManager instead of propagating.
 */
package com.selrator.appex.service

import android.app.AlarmManager
import android.app.PendingIntent
import android.content.ComponentName
import android.content.Context
import android.content.Intent
import android.os.Build
import com.selrator.appex.core.ExceptionManager
import com.selrator.appex.core.api.measurements.TimeConverter
import com.selrator.appex.logging.ArityLogging
import java.util.concurrent.TimeUnit

internal class KeepAliveManagerImpl(
    context: Context,
    private val keepAliveInterval: TimeConverter,
    private val receiverComponent: ComponentName?,
    private val logger: ArityLogging?,
    private val exceptionManager: ExceptionManager
) : KeepAliveManager {
    /**
     * Only the application context is kept, so this manager is not tied to the lifetime of the
     * context passed in.
     */
    private val applicationContext = context.applicationContext

    /**
     * The intent is created once and reused, so schedule and cancel resolve to the same
     * PendingIntent. PendingIntent matching ignores extras, so the added extra does not break
     * cancel.
     */
    private val keepAliveIntent by lazy {
        Intent(INTENT_KEEP_ALIVE).apply {
            // With no receiver component the broadcast is addressed only by its action.
            receiverComponent?.let {
                component = it
            }
            // Lets the broadcast reach packages that are in the stopped state.
            addFlags(Intent.FLAG_INCLUDE_STOPPED_PACKAGES)
        }
    }

    private val alarmManager: AlarmManager by lazy {
        applicationContext.getSystemService(Context.ALARM_SERVICE) as AlarmManager
    }

    private fun cancelIntent() {
        try {
            // Android 12 (API 31) and later require a mutability flag when creating a
            // PendingIntent.
            val pendingIntent = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                PendingIntent.getBroadcast(
                    applicationContext,
                    KEEP_ALIVE_INTENT_CODE,
                    keepAliveIntent,
                    PendingIntent.FLAG_MUTABLE
                )
            } else {
                PendingIntent.getBroadcast(
                    applicationContext,
                    KEEP_ALIVE_INTENT_CODE,
                    keepAliveIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            }
            // Cancelling the PendingIntent after the alarm also invalidates the token itself.
            alarmManager.cancel(pendingIntent)
            pendingIntent.cancel()
        } catch (error: Exception) {
            exceptionManager.notifyExceptionOccurred(error)
        }
    }

    private fun scheduleIntent() {
        try {
            // For example, a clock value of t ms gives t + 30 000 ms, since the buffer is 30
            // seconds.
            val startTime = System.currentTimeMillis() +
                TimeConverter(KEEP_ALIVE_SCHEDULE_BUFFER, TimeUnit.SECONDS)
                    .toMilliseconds()
                    .toLong()

            // This mutates the shared lazy intent. FLAG_UPDATE_CURRENT then replaces the extras of
            // an existing matching PendingIntent.
            keepAliveIntent.apply {
                putExtra(EXTRA_KEEP_ALIVE_TIME, startTime)
            }
            val pendingIntent = if (Build.VERSION.SDK_INT > Build.VERSION_CODES.R) {
                PendingIntent.getBroadcast(
                    applicationContext,
                    KEEP_ALIVE_INTENT_CODE,
                    keepAliveIntent,
                    PendingIntent.FLAG_MUTABLE or PendingIntent.FLAG_UPDATE_CURRENT
                )
            } else {
                PendingIntent.getBroadcast(
                    applicationContext,
                    KEEP_ALIVE_INTENT_CODE,
                    keepAliveIntent,
                    PendingIntent.FLAG_UPDATE_CURRENT
                )
            }

            // RTC does not wake the device. The repeat period is the interval passed in, which the
            // module factory clamps to at least 15 minutes.
            alarmManager.setInexactRepeating(
                AlarmManager.RTC,
                startTime,
                keepAliveInterval.toMilliseconds().toLong(),
                pendingIntent
            )
            logger?.sync()
        } catch (error: Exception) {
            exceptionManager.notifyExceptionOccurred(error)
        }
    }

    override fun schedule() = scheduleIntent()

    override fun cancel() = cancelIntent()

    companion object {
        const val INTENT_KEEP_ALIVE = "com.selrator.KEEP_ALIVE"
        private const val EXTRA_KEEP_ALIVE_TIME = "event_time"
    }
}
