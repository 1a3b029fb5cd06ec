/*
 * Builds a WorkManager periodic request that runs AppUpdateWorker on a schedule read from
 * configuration. The public generate reads the interval and hands it to the private overload. That
 * overload adds a connected-network and battery-not-low constraint, a tag and a delay until the
 * next local midnight, so the first run waits for the day boundary.
 */
package com.selrator.routely.workers.appupdate

import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.abs

class AppUpdatePeriodicWorkRequestGenerator(
    private val configurationManager: ConfigurationManager

) {
    companion object {
        const val NAME = "AppUpdateChecker"
        private const val TAG =
            "app-update-checker-work-request"
    }

    /**
     * The configured value is read as a count of days, falling back to 1, so a value of 3 repeats
     * the work every three days.
     */
    fun generate(): PeriodicWorkRequest {
        return generate(
            repeatInterval = configurationManager.fetch(
                key = "notification-days-between-app-update-checks",
                defaultValue = 1
            ),
            timeUnit = TimeUnit.DAYS,
            waitUntilMidnight = true
        )
    }

    private fun generate(
        repeatInterval: Int = 1,
        timeUnit: TimeUnit = TimeUnit.DAYS,
        waitUntilMidnight: Boolean = true
    ): PeriodicWorkRequest {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .setRequiresBatteryNotLow(true)
            .build()

        // Without the midnight wait, the first run can start as soon as the constraints are met.
        val initialDelay = if (waitUntilMidnight) millisToMidnight() else 0L

        return PeriodicWorkRequest.Builder(
            AppUpdateWorker::class.java,
            repeatInterval.toLong(),
            timeUnit
        )
            .setConstraints(constraints)
            .setInitialDelay(initialDelay, TimeUnit.MILLISECONDS)
            .addTag(TAG)
            .build()
    }

    /**
     * Works out the milliseconds from `from` to the next local midnight; at 22:30:00.000 the
     * calendar moves to 00:00 the next day, giving 5,400,000.
     */
    private fun millisToMidnight(from: Date = Date(System.currentTimeMillis())): Long {
        val calender = Calendar.getInstance()
        calender.time = from
        // Hour 24 rolls over to midnight at the start of the next day
        calender.set(Calendar.HOUR_OF_DAY, 24)
        calender.set(Calendar.MINUTE, 0)
        calender.set(Calendar.SECOND, 0)
        calender.set(Calendar.MILLISECOND, 0)
        // The result is never zero: at exactly 00:00:00.000 it gives a full day, which is
        // 86,400,000 ms on a day with no clock change.
        return abs(calender.time.time - from.time)
    }
}
