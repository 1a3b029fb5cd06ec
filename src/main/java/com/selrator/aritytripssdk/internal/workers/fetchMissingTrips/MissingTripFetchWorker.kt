package com.selrator.aritytripssdk.internal.workers.fetchMissingTrips

import android.content.Context
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.selrator.aritytripssdk.internal.repository.TripsRepository
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Trip worker job that lets SDK decide if any missing trips should be fetched
 */
internal class MissingTripFetchWorker(
    appContext: Context,
    workerParams: WorkerParameters
) : Worker(appContext, workerParams), KoinComponent {

    /**
     * This is resolved lazily on first use inside the try, so a missing Koin binding yields
     * failure.
     */
    private val tripsRepository by inject<TripsRepository>()

    /**
     * Override for the default Worker [doWork] method that fetches new trips via the SDK.
     *
     * @return Worker [Result] based on whether the job succeeded or not.
     */
    override fun doWork(): Result {
        return try {
            tripsRepository.fetchNewTripsViaSDK()
            // Data only accepts primitives, strings and their arrays, not lists
            Result.success(workDataOf("Missed Trips" to arrayOf<String>()))
        } catch (ex: Exception) {
            // For periodic work a failure result does not cancel the schedule, so the next
            // interval still runs.
            Result.failure()
        }
    }
}
