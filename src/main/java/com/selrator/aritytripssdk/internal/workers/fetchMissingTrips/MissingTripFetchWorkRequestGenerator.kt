package com.selrator.aritytripssdk.internal.workers.fetchMissingTrips

import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import java.util.concurrent.TimeUnit

/**
 * Scheduler class that can schedule [MissingTripFetchWorker]
 *
 */
internal class MissingTripFetchWorkRequestGenerator {

    /**
     * Generate a [PeriodicWorkRequest] that can be scheduled to execute the [MissingTripFetchWorker]
     *
     * @param repeatInterval Specify the interval, in [timeUnit], at which the work repeats.
     *
     * @return [PeriodicWorkRequest] that can be used as request to be scheduled for fetching missing trips.
     */
    fun generate(
        repeatInterval: Int = 24,
        timeUnit: TimeUnit = TimeUnit.HOURS,
        initialDelayInMillis: Long = 0L
    ): PeriodicWorkRequest {
        // Both constraints must hold, so a run that falls due while the battery is low waits until
        // it recovers.
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .setRequiresBatteryNotLow(true)
            .build()

        // This defaults to once every 24 hours. WorkManager raises intervals below its 15-minute
        // minimum up to that minimum.
        return PeriodicWorkRequest.Builder(
            MissingTripFetchWorker::class.java,
            repeatInterval.toLong(),
            timeUnit
        )
            .setConstraints(constraints)
            .setInitialDelay(
                initialDelayInMillis,
                TimeUnit.MILLISECONDS
            )
            .addTag(TAG)
            .build()
    }

    companion object {
        const val WORK_NAME = "MissingTripFetchPeriodicWork"
        /**
         * This is the tag set on the request, so the work can be queried or cancelled by it.
         */
        const val TAG = "missing-trip-fetch-work-request"
    }
}
