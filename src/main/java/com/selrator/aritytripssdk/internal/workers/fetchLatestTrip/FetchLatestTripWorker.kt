package com.selrator.aritytripssdk.internal.workers.fetchLatestTrip

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import com.selrator.aritytripssdk.internal.analogueRecorder.TripsAnalogueRecorder
import com.selrator.aritytripssdk.internal.repository.TripsRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Trip worker job that fetches the latest trips through the [TripsRepository].
 */
internal class FetchLatestTripWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : Worker(appContext, workerParams), KoinComponent {

    /**
     * Koin resolves this lazily on first access inside doWork's try, so a missing binding ends in
     * failure, not a crash.
     */
    private val tripsRepository by inject<TripsRepository>()
    private val tripsAnalogueRecorder by inject<TripsAnalogueRecorder>()

    /**
     * Override for the default Worker [doWork] method that fetches new trips via the SDK.
     *
     * @return Worker [Result] based on whether the job succeeded or not.
     */
    override fun doWork(): Result {
        return try {
            tripsAnalogueRecorder.trace("FetchLatestTripWorker", "repository.fetchNewTripsViaSDK()")
            tripsRepository.fetchNewTripsViaSDK()
            tripsAnalogueRecorder.trace("FetchLatestTripWorker", "repository.fetchNewTripsViaSDK() Success")
            Result.success()
        } catch (ex: Exception) {
            tripsAnalogueRecorder.trace("FetchLatestTripWorker", "FetchLatestTripWorker: Failed with ex:${ex.localizedMessage}")
            // The worker returns failure rather than retry, so WorkManager does not reschedule it.
            // Errors that are not Exception subclasses are not caught here.
            Result.failure()
        }
    }
}
