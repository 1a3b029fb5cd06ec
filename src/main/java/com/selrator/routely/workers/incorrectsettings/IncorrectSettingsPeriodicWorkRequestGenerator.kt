/*
 * Builds the WorkManager periodic request that runs IncorrectSettingsWorker. The public generate
 * reads the repeat interval in days from ConfigurationManager, falling back to 7, and passes it to
 * the private generate. That method traces the parameters, requires a connected network and a
 * battery that is not low, and sets the first run's delay to the next local midnight. The interval
 * timer starts from that midnight.
 */
package com.selrator.routely.workers.incorrectsettings

import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest

import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder

import java.util.Calendar
import java.util.Date
import java.util.concurrent.TimeUnit

import kotlin.math.abs

class IncorrectSettingsPeriodicWorkRequestGenerator constructor(
    private val configurationManager: ConfigurationManager,
    private val baseAnalogueRecorder: BaseAnalogueRecorder
) {

    companion object {
        private const val TAG = "home-incorrect-settings-work-request"
        const val NAME = "IncorrectSettings"
    }

    fun generate(): PeriodicWorkRequest {

        // The fallback of 7 is used when the key has no configured value. The fetched value is
        // narrowed with toInt before it becomes the interval in days.
        val notificationIncorrectSettingsElapsedDaysBeforeCheckRecurs = configurationManager.fetch(
            "notification-incorrect-settings-elapsed-days-before-check-recurs", 7
        )

        return generate(
            repeatInterval = notificationIncorrectSettingsElapsedDaysBeforeCheckRecurs.toInt(),
            timeUnit = TimeUnit.DAYS,
            waitUntilMidnight = true
        )
    }

    /**
     * The default values here are never used, because the only caller passes all three arguments
     * explicitly.
     */
    private fun generate(
        repeatInterval: Int = 7,
        timeUnit: TimeUnit = TimeUnit.DAYS,
        waitUntilMidnight: Boolean = true
    ): PeriodicWorkRequest {

        // The trace is recorded every time a request is built, before any of the WorkManager
        // objects are created.
        baseAnalogueRecorder.trace(
            javaClass.name,
            "schedule periodic job", "job", NAME,
            "repeat interval=$repeatInterval | time unit=$timeUnit | waitUntilMidnight=$waitUntilMidnight"
        )

        val constraints: Constraints =
            Constraints.Builder().setRequiredNetworkType(NetworkType.CONNECTED)
                .setRequiresBatteryNotLow(true).build()

        // With waitUntilMidnight set, the first run is delayed until the next midnight. Without
        // it, the worker is eligible to run as soon as the constraints are met.
        val initialDelay = if (waitUntilMidnight) {
            millisToMidnight()
        } else {
            0L
        }
        return PeriodicWorkRequest.Builder(
            IncorrectSettingsWorker::class.java,
            repeatInterval.toLong(),
            timeUnit
        )
            .setConstraints(constraints)
            .setInitialDelay(initialDelay, TimeUnit.MILLISECONDS)
            .addTag(TAG)
            .build()
    }

    /**
     * @param from The [java.util.Date] from which to calculate the number of milliseconds to
     * midnight. Defaults to system's current date.
     *
     * @return The number of milliseconds between the specified date [from] and midnight (in 24hr
     * time)
     */
    fun millisToMidnight(from: Date = Date(System.currentTimeMillis())): Long {

        // Calendar.getInstance uses the default time zone and locale, so "midnight" means local
        // midnight on the device.
        val midnight = Calendar.getInstance()

        midnight.time = from
        // Setting hour 24 on the lenient Calendar rolls over to 00:00 of the following day. For
        // example, from 22:30:00.000 the target is the next 00:00, which gives 5,400,000 ms.
        midnight[Calendar.HOUR_OF_DAY] = 24
        midnight[Calendar.MINUTE] = 0
        midnight[Calendar.SECOND] = 0
        midnight[Calendar.MILLISECOND] = 0

        // Taking abs keeps the result non-negative. Starting from exactly 00:00:00.000 yields
        // 86,400,000 ms, a full day, rather than 0.
        return abs(midnight.time.time - from.time)
    }
}
