/*
 * Builds a one-time WorkManager request that runs ScoreFetchWorker after a delay given in seconds,
 * once a network connection is available; before building, it traces the work currently enqueued.
 */
package com.selrator.routelytoolkitsdk.internal.workers.fetchscore

import androidx.work.Constraints
import androidx.work.NetworkType
import androidx.work.OneTimeWorkRequest
import androidx.work.WorkInfo
import androidx.work.WorkManager
import androidx.work.WorkQuery
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder
import java.util.concurrent.TimeUnit

class ScoreFetchWorkRequestGenerator(
    val baseAnalogueRecorder: BaseAnalogueRecorder,
    val workManager: WorkManager
) {
    private val tag = this.javaClass.name

    companion object {
        const val WORK_NAME = "score-fetch-worker"
    }

     fun generate(initialDelayInSeconds: Int): OneTimeWorkRequest {
        // An Int such as 90 becomes 90L, the Long that setInitialDelay takes with
        // TimeUnit.SECONDS.
        val delayInSeconds = initialDelayInSeconds.toLong()
        baseAnalogueRecorder.trace(tag, "create worker", "delay in seconds", delayInSeconds.toString(), "")

        // get() blocks the calling thread until WorkManager returns the enqueued work infos; the
        // result is only traced and does not change the request.
        val workInfo = workManager.getWorkInfos(
            WorkQuery.Builder.fromStates(listOf(WorkInfo.State.ENQUEUED)).build()
        ).get()
        baseAnalogueRecorder.trace(tag, "running workers", workInfo.toString(), "", "")
        val constraints = Constraints.Builder()
            .setRequiredNetworkType(NetworkType.CONNECTED)
            .build()

        return OneTimeWorkRequest.Builder(ScoreFetchWorker::class.java)
            .setInitialDelay(delayInSeconds, TimeUnit.SECONDS)
            .setConstraints(constraints)
            .build()
    }
}
