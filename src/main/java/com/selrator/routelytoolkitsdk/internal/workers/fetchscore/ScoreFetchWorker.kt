/*
 * Runs as a WorkManager job that asks the injected toolkit for a driving score, blocks until one
 * of two callbacks fires or a timeout passes, and returns a matching Result. On success, onSuccess
 * reads the fetch thresholds from the repository and compares the score's age in days and its trip
 * count against them. It logs a score event in both cases, but invokes the toolkit's
 * score-complete callback only when both thresholds are met. An error callback asks for a retry,
 * and a timeout leaves the result at failure.
 */
package com.selrator.routelytoolkitsdk.internal.workers.fetchscore

import android.content.Context
import androidx.annotation.VisibleForTesting
import androidx.work.Worker
import androidx.work.WorkerParameters
import androidx.work.workDataOf
import com.selrator.appex.core.api.score.Score
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder
import com.selrator.routelytoolkitsdk.external.AritySDKToolkit
import com.selrator.routelytoolkitsdk.internal.enums.AritySDKEventType
import com.selrator.routelytoolkitsdk.internal.repository.ToolkitSDKRepository
import kotlinx.coroutines.runBlocking
import org.koin.core.component.KoinComponent
import org.koin.core.component.inject
import java.util.concurrent.CountDownLatch
import java.util.concurrent.TimeUnit

class ScoreFetchWorker(appContext: Context, workerParams: WorkerParameters) :
    Worker(appContext, workerParams), KoinComponent {

    private val tag: String = this.javaClass.name

    private val baseAnalogueRecorder: BaseAnalogueRecorder by inject()

    private val aritySDKToolkit: AritySDKToolkit by inject()

    /**
     * Bounds the latch wait in doWork, and it can be changed before doWork runs.
     */
    var timeoutInSeconds: Long = 60L

    override fun doWork(): Result {

        val did_not_get_response_in_time = workDataOf("message" to "Did not get a response in time")
        // Starts as failure so that, if neither callback arrives before the timeout, this value is
        // what doWork returns.
        var wr: Result = Result.failure(did_not_get_response_in_time)

        baseAnalogueRecorder.trace(this.tag,"Worker Executing","","","")

        // A latch of one lets the synchronous doWork wait for the asynchronous fetch, and either
        // callback releases it.
        val cdl = CountDownLatch(1)

        aritySDKToolkit.fetchScore({ rawScore ->

            onSuccess(applicationContext, rawScore)
            // Set inside the callback before the latch is released, so doWork reads it after await
            // returns.
            wr = Result.success()
            cdl.countDown()

        }, { error ->

            baseAnalogueRecorder.trace(
                this.tag, "fetchScore Failed",
                "message", error.message ?: "", ""
            )

            // Retry lets WorkManager run the job again after the fetch reports an error.
            wr = Result.retry()
            cdl.countDown()

        })

        // The boolean from await is not checked, so a timeout is told apart only by wr still
        // holding its initial failure.
        cdl.await(timeoutInSeconds, TimeUnit.SECONDS)

        return wr
    }

    /**
     * A null score does nothing here, yet doWork still returns success.
     */
    fun onSuccess(context: Context, rawScore: Score?) {
        rawScore?.let { score ->

            var delayFetchByTripTotal: Int // No Default value is set
            var delayFetchByDays: Int // No Default value is set

            // runBlocking holds the callback's thread until the stored config is read.
            val setupModel =  runBlocking { ToolkitSDKRepository(context).getFetchScoreConfig() }

            delayFetchByDays = setupModel.delayFetchByDays
            delayFetchByTripTotal = setupModel.delayFetchByTripTotal

            baseAnalogueRecorder.trace(
                this.tag, "fetchScore Success",
                "score", score.toString(), ""
            )
            // Minimum days/trips check
            // A negative value makes its threshold always pass, so with both negative the score
            // counts as reached.
            // Days are measured from earliestActiveTime, not observedDays; observedDays is
            // only logged.
            val ts =  System.currentTimeMillis() - score.earliestActiveTime.toDate().time
            // 8.64E7 milliseconds in a day
            val daysRequirementMet =
                ts > (delayFetchByDays * 8.64E7)

            val map = generateScoreMap(score)
            // Example: delayFetchByDays 3 gives 2.592E8 ms, and a score first active 4 days ago
            // gives about 3.456E8, so days pass; with tripCount 10 against 12 the else branch
            // still runs.
            if (daysRequirementMet && score.tripCount >= delayFetchByTripTotal) {

                map["Minimum Thresholds Reached"] = "Yes"

                baseAnalogueRecorder.analogueEventsFromSDK(
                    tag = this.tag, eventType = AritySDKEventType.SCORE.toString(),
                    eventName = "onScoreRetrieveSuccess", eventAttributes = map)

                // This is the only path that hands the score on to the completion callback.
                aritySDKToolkit.scoreCompleteCallback.invoke(score)

            } else {

                map["Minimum Thresholds Reached"] = "** THRESHOLDS NOT REACHED **"
                map["Minimum Thresholds Compare"] = "observedDays: ${score.observedDays}/${delayFetchByDays} | tripCount: ${score.tripCount}/${delayFetchByTripTotal}"

                baseAnalogueRecorder.analogueEventsFromSDK(
                    tag = this.tag, eventType = AritySDKEventType.SCORE.toString(),
                    eventName = "onScoreRetrieveSuccess", eventAttributes = map)
            }
        }
    }

    /**
     * Returns a mutable map so onSuccess can add the threshold keys, and values stay nullable as
     * read from the score.
     */
    @VisibleForTesting
    internal fun generateScoreMap (rawScore: Score): HashMap<String, Any?> =
        hashMapOf (
            Pair("Braking Score", rawScore.brakingScore),
            Pair("Distracted Driving Score", rawScore.distractedDrivingScore),
            Pair("Earliest Active Time", rawScore.earliestActiveTime),
            Pair("Latest Active Time", rawScore.latestActiveTime),
            Pair("Observed Days", rawScore.observedDays),
            Pair("Overall Score", rawScore.overallScore),
            Pair("Speeding Score", rawScore.speedingScore),
            Pair("Time Calculated", rawScore.timeCalculated),
            Pair("Time Of Day Score", rawScore.timeOfDayScore),
            Pair("Total Distance", rawScore.totalDistance),
            Pair("Trip Count", rawScore.tripCount)
        )
}
