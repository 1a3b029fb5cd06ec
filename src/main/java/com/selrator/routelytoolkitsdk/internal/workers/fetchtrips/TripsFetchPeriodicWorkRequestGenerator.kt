/*
 * Builds the WorkManager periodic request that runs TripFetchWorker. By default it runs every 24
 * hours with no initial delay. It only runs while the device has a network connection and the
 * battery is not low.
 */
package com.selrator.routelytoolkitsdk.internal.workers.fetchtrips

import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import androidx.work.PeriodicWorkRequestBuilder

import java.util.concurrent.TimeUnit

internal class TripsFetchPeriodicWorkRequestGenerator {

    companion object {
        private const val TRIPS_PERIODIC_FETCH_TAG = "daily-trip-fetch-work-request"
        const val TRIPS_PERIODIC_FETCH_WORK_NAME = "TripsFetchPeriodicWork"
    }

    fun generate(
        repeatInterval: Int = 24,
        timeUnit: TimeUnit = TimeUnit.HOURS,
        initialDelayInMillis: Long = 0L
    ): PeriodicWorkRequest {
        val constraints: Constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .setRequiresBatteryNotLow(true)
            .build()

        // WorkManager raises any interval below its 15-minute minimum, so generate(5,
        // TimeUnit.MINUTES) still repeats every 15 minutes. The tag lets every request built here
        // be looked up or cancelled as a group.
        return PeriodicWorkRequestBuilder<TripFetchWorker>(
            repeatInterval.toLong(),
            timeUnit
        )
            .setConstraints(constraints)
            .setInitialDelay(initialDelayInMillis, TimeUnit.MILLISECONDS)
            .addTag(TRIPS_PERIODIC_FETCH_TAG)
            .build()
    }
}
