/*
 * Builds the WorkManager periodic request that runs CurrentSDKStateWorker, by default every 24
 * hours, and only when the network is connected and the battery is not low.
 */
package com.selrator.routelytoolkitsdk.internal.workers.pushCurrentState

import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.PeriodicWorkRequest
import java.util.concurrent.TimeUnit

internal class CurrentSDKStatePeriodicWorkRequestGenerator {
    companion object {
        const val SDK_CURRENT_STATE_PERIODIC_WORK_NAME = "CurrentSDKStateWork"
        /**
         * Each generated request carries this tag, so WorkManager can query or cancel the work by
         * tag.
         */
        private const val TAG: String = "daily-current-sdk-state-work-request"
    }




    
    /**
     * repeatInterval is read in timeUnit, so generate(12) repeats every 12 hours.
     * initialDelayInMillis is always read in milliseconds, whatever timeUnit is.
     */
    fun generate(
        repeatInterval: Int = 24,
        timeUnit: TimeUnit = TimeUnit.HOURS,
        initialDelayInMillis: Long = 0
    ): PeriodicWorkRequest {
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .setRequiresBatteryNotLow(true)
            .build()
        return PeriodicWorkRequest.Builder(
            CurrentSDKStateWorker::class.java, 
            repeatInterval.toLong(), 
            timeUnit)
            .setConstraints(constraints)
            .setInitialDelay(initialDelayInMillis, TimeUnit.MILLISECONDS)
            .addTag(TAG)
            .build()
    }


}
