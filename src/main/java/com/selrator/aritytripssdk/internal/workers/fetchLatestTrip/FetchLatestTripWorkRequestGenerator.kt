package com.selrator.aritytripssdk.internal.workers.fetchLatestTrip

import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.OutOfQuotaPolicy
import com.selrator.aritytripssdk.internal.analogueRecorder.TripsAnalogueRecorder
import java.util.concurrent.TimeUnit

/**
 * Scheduler class that can schedule [FetchLatestTripWorker]
 *
 * @property tripsAnalogueRecorder holds the instance of TripsAnalogueRecorder
 */
class FetchLatestTripWorkRequestGenerator(
    private val tripsAnalogueRecorder: TripsAnalogueRecorder
) {

    /**
     * Generate a [OneTimeWorkRequest] that can be scheduled to execute the [FetchLatestTripWorker]
     *
     * @param initialDelayInSeconds Specify an initial delay in seconds that defines the delay
     * before the trip worker job is executed
     * @return [OneTimeWorkRequest] that can be used as request to be scheduled for fetching the latest trip
     */
    fun generate(initialDelayInSeconds: Int): OneTimeWorkRequest {
        tripsAnalogueRecorder.trace(TAG, "FetchLatestTripWorkerGenerator")
        // The only constraint is a network connection of any type, so the worker waits offline and
        // then runs.
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        // Any positive delay is in seconds (for example 30 means 30 s). Without a delay the request
        // is expedited; if the expedited quota is used up, it runs as ordinary work instead of
        // being dropped.
        return OneTimeWorkRequest.Builder(FetchLatestTripWorker::class.java)
            .setInitialDelay(initialDelayInSeconds.toLong(), TimeUnit.SECONDS)
            .apply {
                if (initialDelayInSeconds <= 0) {
                    setExpedited(OutOfQuotaPolicy.RUN_AS_NON_EXPEDITED_WORK_REQUEST)
                }
            }
            .setConstraints(constraints)
            .addTag("fetch-latest-trip-work-request")
            .build()
    }

    companion object {
        const val WORK_NAME = "FetchLatestTripWorker"
        /**
         * This is the same string that is passed to addTag, so trace entries and the work tag
         * share one value.
         */
        private const val TAG = "fetch-latest-trip-work-request"
    }
}
