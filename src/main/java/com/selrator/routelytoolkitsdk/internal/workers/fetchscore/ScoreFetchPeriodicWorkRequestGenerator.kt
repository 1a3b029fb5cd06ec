package com.selrator.routelytoolkitsdk.internal.workers.fetchscore

import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import java.util.concurrent.TimeUnit

/**
 * This class generates an instance of PeriodicWorkRequest which registers with WorkManager
 */
class ScoreFetchPeriodicWorkRequestGenerator {

    companion object {
        /**
         * WorkerScheduler also uses this value as the unique work name, so renaming it creates a
         * second periodic job.
         */
        const val SCORE_PERIODIC_FETCH_WORK_NAME = "ScoreFetchPeriodicWork"
        const val SCORE_PERIODIC_FETCH_TAG = "daily-score-fetch-work-request"
    }

    /**
     * Generates instance of PeriodicWorkRequest for nightly score fetch
     * @param repeatInterval Repeating interval by TimeUnit
     * @param timeUnit TimeUnit for repeating interval value
     * @param initialDelayInMillis initial delay of the initial run
     * @return Instance of PeriodicWorkRequest
     */
    fun generate(repeatInterval: Int = 24, timeUnit: TimeUnit = TimeUnit.HOURS, initialDelayInMillis: Long = 0): PeriodicWorkRequest {

        // Runs only while a network is connected and the battery is not low, so runs can slip past
        // midnight.
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .setRequiresBatteryNotLow(true)
            .build()

        // WorkManager clamps periodic intervals below 15 minutes up to that minimum. With the
        // defaults the first run is due immediately.
        return PeriodicWorkRequest.Builder(
            ScoreFetchWorker::class.java, repeatInterval.toLong(), timeUnit
        )
            .setConstraints(constraints)
            .setInitialDelay(initialDelayInMillis, TimeUnit.MILLISECONDS)
            .addTag(SCORE_PERIODIC_FETCH_TAG)
            .build()
    }

}
