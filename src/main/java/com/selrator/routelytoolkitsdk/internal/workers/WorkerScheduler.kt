package com.selrator.routelytoolkitsdk.internal.workers

import android.content.Context
import androidx.work.ExistingPeriodicWorkPolicy
import androidx.work.WorkInfo
import androidx.work.WorkManager
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder
import com.selrator.routelytoolkitsdk.external.models.AritySDKFetchScoreSetupModel
import com.selrator.routelytoolkitsdk.internal.repository.ToolkitSDKRepository
import com.selrator.routelytoolkitsdk.internal.workers.fetchscore.ScoreFetchPeriodicWorkRequestGenerator
import com.selrator.routelytoolkitsdk.internal.workers.fetchtrips.TripsFetchPeriodicWorkRequestGenerator
import com.selrator.routelytoolkitsdk.internal.workers.pushCurrentState.CurrentSDKStatePeriodicWorkRequestGenerator
import kotlinx.coroutines.runBlocking
import java.util.Calendar
import java.util.Date
import java.util.TimeZone
import java.util.concurrent.TimeUnit

class WorkerScheduler(val baseAnalogueRecorder: BaseAnalogueRecorder) {
    private val tag = this.javaClass.name

    fun scheduleNightlyJobs(context: Context) {
        baseAnalogueRecorder.trace(tag, "schedule nightly jobs", "", "", "")
        // All three jobs share one delay, so each first runs at the next local midnight.
        val initialDelay = millisToMidnight()
        val workManager = WorkManager.getInstance(context)

        // Existing running or enqueued work is left alone, so calling this again never resets the
        // timing of a job already in place.
        if (!isWorkScheduled(context, ScoreFetchPeriodicWorkRequestGenerator.SCORE_PERIODIC_FETCH_WORK_NAME)) {
            baseAnalogueRecorder.trace(
                tag,
                "schedule nightly jobs",
                "job",
                ScoreFetchPeriodicWorkRequestGenerator.SCORE_PERIODIC_FETCH_WORK_NAME,
                ""
            )
            workManager.enqueueUniquePeriodicWork(
                ScoreFetchPeriodicWorkRequestGenerator.SCORE_PERIODIC_FETCH_WORK_NAME,
                ExistingPeriodicWorkPolicy.UPDATE,
                ScoreFetchPeriodicWorkRequestGenerator().generate(initialDelayInMillis = initialDelay)
            )
        }

        // This unique name must match the one used in triggerJobs, or the two paths would schedule
        // separate jobs.
        if (!isWorkScheduled(context, "TripsFetchPeriodicWork")) {
            baseAnalogueRecorder.trace(
                tag,
                "schedule nightly jobs",
                "job",
                "TripsFetchPeriodicWork",
                ""
            )
            workManager.enqueueUniquePeriodicWork(
                "TripsFetchPeriodicWork",
                ExistingPeriodicWorkPolicy.UPDATE,
                TripsFetchPeriodicWorkRequestGenerator().generate(initialDelayInMillis = initialDelay)
            )
        }

        if (!isWorkScheduled(context, "CurrentSDKStateWork")) {
            baseAnalogueRecorder.trace(
                tag,
                "schedule nightly jobs",
                "job",
                "CurrentSDKStateWork",
                ""
            )
            workManager.enqueueUniquePeriodicWork(
                "CurrentSDKStateWork",
                ExistingPeriodicWorkPolicy.UPDATE,
                CurrentSDKStatePeriodicWorkRequestGenerator().generate(initialDelayInMillis = initialDelay)
            )
        }

    }

    /**
     * Unlike scheduleNightlyJobs, this always replaces existing work with no existence check. No
     * initial delay is passed, so the new interval starts right away.
     */
    fun triggerJobs(
        context: Context,
        repeatInterval: Int,
        timeUnit: TimeUnit,
        scoreFetchModel: AritySDKFetchScoreSetupModel
    ) {
        val workManager = WorkManager.getInstance(context)
        // The config is stored before any work is enqueued. runBlocking holds the calling thread
        // until the write finishes.
        runBlocking {
            ToolkitSDKRepository(scoreFetchModel.context).setFetchScoreConfig(scoreFetchModel)
        }

        workManager.enqueueUniquePeriodicWork(
            ScoreFetchPeriodicWorkRequestGenerator.SCORE_PERIODIC_FETCH_WORK_NAME,
            ExistingPeriodicWorkPolicy.UPDATE,
            ScoreFetchPeriodicWorkRequestGenerator().generate(
                repeatInterval,
                timeUnit
            )
        )


        workManager.enqueueUniquePeriodicWork(
            "TripsFetchPeriodicWork",
            ExistingPeriodicWorkPolicy.UPDATE,
            TripsFetchPeriodicWorkRequestGenerator().generate(
                repeatInterval,
                timeUnit
            )
        )

        workManager.enqueueUniquePeriodicWork(
            "CurrentSDKStateWork",
            ExistingPeriodicWorkPolicy.UPDATE,
            CurrentSDKStatePeriodicWorkRequestGenerator().generate(
                repeatInterval,
                timeUnit
            )
        )

    }

    /**
     * Determine if work is scheduled according to the Work manager instance of a context and a unique work name
     * @param context Context used to get the Work manager instance
     * @param name Unique work name
     * @return true if the last work info for the name is running or enqueued, otherwise false
     */
    internal fun isWorkScheduled(context: Context, name: String): Boolean {
        val workManager = WorkManager.getInstance(context)
        // A failed query counts as an empty list, which reads as not scheduled, so the caller
        // enqueues the work.
        val workInfoList: List<WorkInfo> = try {
            workManager.getWorkInfosForUniqueWork(name).get()
        } catch (e: Exception) {
            listOf()
        }

        baseAnalogueRecorder.trace(
            tag,
            "$name | Is Work Scheduled",
            "WorkInfoList",
            workInfoList.toString(),
            ""
        )
        var isScheduled = false
        // Each pass overwrites the flag, so only the last WorkInfo in the list decides the result.
        // An empty list gives false.
        for (workInfo in workInfoList) {
            val state = workInfo.state
            isScheduled = state == WorkInfo.State.RUNNING ||
                    state == WorkInfo.State.ENQUEUED
        }
        return isScheduled
    }

    /**
     * Determines the number of milliseconds that exist between a timezone and midnight
     * @param from is a specific point in time for which to determine the time delta to midnight
     * @param tz is the timezone to use for the calculation. The default is the device's default timezone.
     * @return the number of milliseconds between the current moment and midnight based on a timezone
     */
    fun millisToMidnight(from: Date = Date(System.currentTimeMillis()),
                         tz: TimeZone = TimeZone.getDefault()): Long {

        val calendar = Calendar.getInstance(tz)
        calendar.time = from

        // Set the new time (tomorrow at midnight)
        calendar.set(Calendar.HOUR_OF_DAY, 24)
        calendar.set(Calendar.MINUTE, 0)
        calendar.set(Calendar.SECOND, 0)
        calendar.set(Calendar.MILLISECOND, 0)
        val midnightTime = calendar.time

        // Use timestamps to get the difference
        return Math.abs(midnightTime.time - from.time)
    }

}
