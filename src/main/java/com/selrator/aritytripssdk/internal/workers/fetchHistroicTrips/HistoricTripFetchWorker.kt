/*
 * Runs a one-time background fetch of all trips from a configurable number of days back up to now.
 * The look-back comes from a different config key and default when the repository reports the
 * migration flow. On success it records the historic-fetch first-run stage. A false fetch result
 * or any exception asks WorkManager to retry. Dependencies are injected lazily through Koin.
 */
package com.selrator.aritytripssdk.internal.workers.fetchHistroicTrips

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.selrator.aritytripssdk.internal.constants.TripsConstants
import com.selrator.aritytripssdk.internal.enums.FirstRunStage
import com.selrator.aritytripssdk.internal.repository.TripsRepository
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.Dispatchers
import kotlinx.coroutines.runBlocking
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

internal class HistoricTripFetchWorker(
    appContext: Context,
    workerParams: WorkerParameters,
) : Worker(appContext, workerParams),
    KoinComponent {
    private val tag = this.javaClass.simpleName
    private val tripsRepository: TripsRepository by inject()
    private val configurationManager: ConfigurationManager by inject()

    override fun doWork(): Result {
        // runAttemptCount starts at 0, so attempts 0 to 3 run and the fifth run fails at once.
        if (runAttemptCount > 3) {
            return Result.failure()
        }
        // doWork must return synchronously, so runBlocking holds this worker thread while the
        // repository's calls run on the IO dispatcher.
        val result = runBlocking(Dispatchers.IO) {
            try {
                val now = System.currentTimeMillis()
                val tripsMaximumAgeInDays =
                    if (tripsRepository.shouldUnderGoMigrationFlow()) {
                        configurationManager
                            .fetch(
                                "trips-maximum-age-during-migration-flow",
                                61,
                            ).toInt()
                    } else {
                        configurationManager
                            .fetch(
                                "trips-maximum-age-of-trips-displayed-to-user-in-days",
                                30,
                            ).toInt()
                    }
                // With the default of 30 days, the window starts 30 × MILLIS_IN_A_DAY before now.
                val tripsFromTime = now - (tripsMaximumAgeInDays * TripsConstants.MILLIS_IN_A_DAY).toLong()
                if (tripsRepository.fetchEverything(tripsFromTime, now)) {
                    // The stage is stored as its ordinal and only after fetchEverything reports
                    // success.
                    tripsRepository.firstRunHistoricTrips(FirstRunStage.HISTORIC_TRIP_FETCH.ordinal)
                    Result.success()
                } else {
                    Result.retry()
                }
            } catch (exception: Exception) {
                // Exceptions become retry, subject to the request's backoff and the attempt cap
                // above.
                Result.retry()
            }
        }

        return result
    }
}
