/*
 * Builds a one-time WorkManager request that runs TripFetchWorker after a given delay, once a
 * network connection exists. The request is returned for the caller to enqueue; generate first
 * traces enqueued work.
 */
package com.selrator.routelytoolkitsdk.internal.workers.fetchtrips

import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery

import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder

import java.util.concurrent.TimeUnit

/**
 * Generator for Trip fetch work requests
 */
class TripFetchWorkRequestGenerator constructor(
    val baseAnalogueRecorder: BaseAnalogueRecorder,
    private val workManager: WorkManager
) {

    companion object {
        const val WORK_NAME = "trip-fetch-worker"
    }

    /**
     * The fully qualified class name, used as the tag on every trace.
     */
    private val tag = javaClass.name

    /**
     * create a one time work request
     * @param initialDelayInSeconds delay before starting this work
     */
    fun generate(initialDelayInSeconds: Int): OneTimeWorkRequest {
        // Widened to Long for setInitialDelay; 90 becomes 90L, so the work waits at least 90
        // seconds.
        val delayInSeconds = initialDelayInSeconds.toLong()
        baseAnalogueRecorder.trace(tag, "create worker", "delay in seconds", delayInSeconds.toString(), "")

        // get() blocks the calling thread until WorkManager answers the query.
        val list = workManager.getWorkInfos(
            WorkQuery.Builder.fromStates(listOf(WorkInfo.State.ENQUEUED)).build()
        ).get()
        baseAnalogueRecorder.trace(tag, "running workers", list.toString(), "", "")

        // WorkManager holds the work until the device reports a connected network.
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()
        return OneTimeWorkRequest.Builder(TripFetchWorker::class.java)
            .setInitialDelay(delayInSeconds, TimeUnit.SECONDS)
            .setConstraints(constraints)
            .build()
    }
}
