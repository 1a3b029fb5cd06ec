/*
 * Builds the one-time request that runs HistoricTripFetchWorker. The request only runs while a
 * network is connected and retries with exponential backoff. It carries TAG so the work can be
 * looked up by tag.
 */
package com.selrator.aritytripssdk.internal.workers.fetchHistroicTrips

import androidx.work.BackoffPolicy
import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OneTimeWorkRequestBuilder
import com.selrator.aritytripssdk.internal.analogueRecorder.TripsAnalogueRecorder
import java.util.concurrent.TimeUnit

class HistoricTripFetchWorkRequestGenerator(
    private val tripsAnalogueRecorder: TripsAnalogueRecorder,
) {
    companion object {
        private const val TAG = "historic-trip-fetch-work-request"
        internal const val WORK_NAME = "HistoricTripFetchPeriodicWork"
    }

    fun generate(): OneTimeWorkRequest {
        // Traces each time a request is built.
        tripsAnalogueRecorder.trace(TAG, HistoricTripFetchWorkRequestGenerator::class.java.simpleName)
        val constraints =
            Constraints
                .Builder()
                .setRequiredNetworkType(NetworkType.CONNECTED)
                .build()

        return OneTimeWorkRequestBuilder<HistoricTripFetchWorker>()
            .setConstraints(constraints)
            .setBackoffCriteria(BackoffPolicy.EXPONENTIAL, 1, TimeUnit.MINUTES)
            .addTag(TAG)
            .build()
    }
}
