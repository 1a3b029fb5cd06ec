/*
 * Schedules the nightly missing-trip fetch as a unique periodic WorkManager job whose first run
 * waits until the next local midnight. scheduleNightlyJobs calls isWorkScheduled first and only
 * enqueues when that check returns false. isWorkScheduled waits on WorkManager's answer, traces
 * each entry, and reports the job alive only if every entry under the name is running or enqueued.
 * millisToMidnight supplies the initial delay.
 */
package com.selrator.aritytripssdk.internal.workers

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.selrator.aritytripssdk.internal.analogueRecorder.TripsAnalogueRecorder
import com.selrator.aritytripssdk.internal.workers.fetchMissingTrips.MissingTripFetchWorkRequestGenerator
import com.google.common.util.concurrent.ListenableFuture
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import kotlin.math.abs

class WorkerScheduler(
    private val tripsAnalogueRecorder: TripsAnalogueRecorder,
    private val workManager: WorkManager,
) {
    private val tag = javaClass.name

    fun scheduleNightlyJobs(context: Context) {
        // Despite the name, this holds the time left until the next midnight, not a fixed day, and
        // becomes the first run's initial delay.
        val oneDayInMilli = millisToMidnight()
        val workScheduled = isWorkScheduled(context = context, name = "MissingTripFetchPeriodicWork")
        if (!workScheduled) {
            val request =
                MissingTripFetchWorkRequestGenerator().generate(
                    initialDelayInMillis = oneDayInMilli,
                )
            // With UPDATE, an existing entry under this name has its spec updated rather than a
            // second job being added.
            workManager.enqueueUniquePeriodicWork(
                "MissingTripFetchPeriodicWork",
                ExistingPeriodicWorkPolicy.UPDATE,
                request,
            )
        }
    }

    fun isWorkScheduled(
        context: Context,
        name: String,
    ): Boolean {
        val instance: WorkManager = WorkManager.getInstance(context)
        val workInfosForUniqueWork: ListenableFuture<List<WorkInfo>> =
            instance.getWorkInfosForUniqueWork(name)
        var workInfoList: List<WorkInfo>
        try {
            // get() blocks the calling thread until WorkManager answers; any exception is treated
            // as "no work", so the caller goes on to enqueue.
            workInfoList = workInfosForUniqueWork.get()
        } catch (e: Exception) {
            workInfoList = emptyList()
        }
        tripsAnalogueRecorder.traceWithModule(
            module = "com.selrator.routelytoolkitsdk",
            tag = tag,
            message = "$name | Is Work Scheduled",
            key = "WorkInfoList",
            value = "$workInfoList",
            moreInfo = ""
        )
        // no work found under this name, so it is not scheduled
        if (workInfoList.isEmpty()) {
            return false
        }
        var workNo = 0
        // Returns false at the first entry that is neither RUNNING nor ENQUEUED, so [ENQUEUED,
        // CANCELLED] gives false at index 2/2; workNo only numbers the trace messages.
        workInfoList.forEach { workInfo: WorkInfo ->
            val discernedOutcome = (workInfo.state == WorkInfo.State.RUNNING) || (workInfo.state == WorkInfo.State.ENQUEUED)
            tripsAnalogueRecorder.traceWithModule(
                module = "com.selrator.routelytoolkitsdk",
                tag = tag,
                message = "$name | WorkInfo Index: ${workNo + 1}/${workInfoList.size}",
                key = "State",
                value = "${workInfo.state}",
                moreInfo = "running == $discernedOutcome",
            )

            // fuzzy "is this alive"
            if (!discernedOutcome) {
                return false
            }
            workNo++
        }
        // "this is found to be alive"
        return true
    }

    /**
     * Setting HOUR_OF_DAY to 24 on the lenient Calendar rolls over to 00:00:00.000 of the next
     * day. For example, 22:30:00.000 gives 5,400,000 ms, and exactly midnight gives a full
     * 86,400,000 ms. The parameters default to now and the device zone.
     */
    fun millisToMidnight(
        from: Date = Date(System.currentTimeMillis()),
        tz: TimeZone = TimeZone.getDefault(),
    ): Long {
        val calendar = Calendar.getInstance(tz)
        calendar.time = from
        calendar[Calendar.HOUR_OF_DAY] = 24
        calendar[Calendar.MINUTE] = 0
        calendar[Calendar.SECOND] = 0
        calendar[Calendar.MILLISECOND] = 0
        val tomorrow = calendar.time
        return abs(tomorrow.time - from.time)
    }
}
