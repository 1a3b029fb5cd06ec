/*
 * Builds the periodic WorkManager request that runs AnalyticsWorker every repeatInterval (24 hours
 * by default). The request only runs with a connected network and a battery that is not low. When
 * waitUntilMidnight is true, the first run is delayed until the next local midnight, using
 * millisToMidnight. The request is tagged with TAG.
 */
package com.selrator.aritymoresdk.internal.workers

import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import com.selrator.aritymoresdk.internal.analogueRecorder.MoreAnalogueRecorder
import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit
import kotlin.math.abs

internal class AnalyticsPeriodicWorkRequestGenerator(
    private val moreAnalogueRecorder: MoreAnalogueRecorder
) {

    fun generate(
        repeatInterval: Int = 24,
        timeUnit: TimeUnit = TimeUnit.HOURS,
        waitUntilMidnight: Boolean = true
    ): PeriodicWorkRequest {
        // A trace is logged each time a request is built, not each time the work runs.
        moreAnalogueRecorder.trace(javaClass.name, "create worker")
        return PeriodicWorkRequest.Builder(
            AnalyticsWorker::class.java,
            repeatInterval.toLong(),
            timeUnit
        ).apply {
            setConstraints(
                Constraints.Builder().apply {
                    setRequiredNetworkType(NetworkType.CONNECTED)
                    setRequiresBatteryNotLow(true)
                }.build()
            )
            // A false flag gives zero delay, so the first run can start as soon as the constraints
            // are met.
            setInitialDelay(if (waitUntilMidnight) millisToMidnight() else 0L, TimeUnit.MILLISECONDS)
            addTag(TAG)
        }.build()
    }

    private fun millisToMidnight(from: Date = Date(System.currentTimeMillis())): Long {
        // HOUR_OF_DAY 24 on a lenient Calendar rolls over to 00:00 of the next day, so 22:30:00
        // gives a 5,400,000 ms delay.
        val calendarStart = Calendar.getInstance().apply {
            time = from
            set(Calendar.HOUR_OF_DAY, 24)
            set(Calendar.MINUTE, 0)
            set(Calendar.SECOND, 0)
            set(Calendar.MILLISECOND, 0)
        }
        // abs keeps the delay non-negative for any from time.
        return abs(calendarStart.time.time - from.time)
    }

    companion object {
        const val NAME = "MoreAnalytics"
        /**
         * WorkManager can query or cancel this request by this tag.
         */
        private const val TAG = "more-analytics-work-request"
    }
}
