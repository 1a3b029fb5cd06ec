package com.selrator.routelytoolkitsdk.internal.workers.fetchtrips

import android.content.Context

import androidx.work.Worker
import androidx.work.WorkerParameters

import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder
import com.selrator.routelytoolkitsdk.external.AritySDKToolkit
import com.selrator.routelytoolkitsdk.internal.repository.ToolkitSDKRepository
import com.selrator.routelytoolkitsdk.internal.workers.WorkerLogic

import kotlinx.coroutines.CoroutineName
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.cancel
import kotlinx.coroutines.launch
import kotlinx.coroutines.runBlocking

import org.koin.core.component.KoinComponent
import org.koin.core.component.inject

/**
 * Worker that removes trips too old to fetch and fetches any unprocessed trips
 */
internal class TripFetchWorker constructor(
    context: Context,
    workerParams: WorkerParameters) : Worker(context, workerParams), KoinComponent {

    private val tag = javaClass.name
    private val baseAnalogueRecorder: BaseAnalogueRecorder by inject()
    private val appContext = context
    private val aritySDKToolkit: AritySDKToolkit by inject()

    override fun doWork(): Result {
        baseAnalogueRecorder.trace(tag, "Worker Executing", "", "", "")

        val repository = ToolkitSDKRepository(appContext)
        val oldestTimestamp = WorkerLogic()
            .removeMinutesFromTimestamp(System.currentTimeMillis(),
                ToolkitSDKRepository(appContext).maximumAgeOfTripBeforeAbandoningAttemptsToFetchInMinutes())

        // A scope without a dispatcher runs on Dispatchers.Default, so the removal below runs
        // apart from this thread and doWork waits for it to finish.
        val scope = CoroutineScope(CoroutineName("TripFetchWorker"))
        val removal = scope.launch {
            baseAnalogueRecorder.trace(tag, "removing trips", "earliest timestamp", oldestTimestamp.toString(), "")
            repository.removeUnprocessedTripsCompletedBeforeTimestamp(oldestTimestamp)
            // Cancelling the scope once the removal returns ends this one-off scope.
            scope.cancel()
        }
        runBlocking { removal.join() }
        // This starts after the old trips above are removed.
        aritySDKToolkit.fetchUnprocessedTrips(appContext)

        // Success is reported after the removal coroutine has finished.
        return Result.success()
    }
}
