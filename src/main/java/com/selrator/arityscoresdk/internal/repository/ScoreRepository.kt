/*
 * Keeps driving-score values in a local preferences store and fills that store from the toolkit's
 * score results. Stored values are read back as flows and written through suspend setters that
 * hand each value to the store. Results arrive on two paths: a completion callback that
 * setFetchScoreModel registers, and an on-demand fetch in updateScoresFromSDK. Both paths end in
 * updateScores, which writes the score fields one by one. Scores pushed through the callback are
 * only stored once setFetchScoreModel has run, because that is where the callback is registered.
 */
package com.selrator.arityscoresdk.internal.repository

import android.content.Context
import android.util.Log
import com.selrator.appex.core.api.score.Score
import com.selrator.arityscoresdk.external.enums.ScoreActionOccurredType
import com.selrator.arityscoresdk.internal.defaults.ScoreSdkDefaults
import com.selrator.arityscoresdk.internal.repository.datastore.ScoreDataStorePreferences
import com.selrator.arityscoresdk.internal.repository.datastore.models.ScoringFactorEventHistoryModel
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import com.selrator.routelytoolkitconfigurationanalogue.external.models.analogue.AnalogueExceptionModel
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder
import com.selrator.routelytoolkitsdk.external.AritySDKToolkit
import com.selrator.routelytoolkitsdk.external.enums.AritySDKActionOccurredType
import com.selrator.routelytoolkitsdk.external.models.AritySDKFetchScoreSetupModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.map
import kotlinx.coroutines.runBlocking

class ScoreRepository(
    private val context: Context,
    private val aritySDKToolkit: AritySDKToolkit,
    private val configurationManager: ConfigurationManager,
    internal val baseAnalogueRecorder: BaseAnalogueRecorder,
    private val scoreDataStorePreferences: ScoreDataStorePreferences,
) {

    /**
     * Holds this class's fully qualified name, used as the tag on every trace and exception sent
     * to baseAnalogueRecorder.
     */
    private val tag: String = javaClass.name

    /**
     * The flows are read straight from the preferences store, and map { it } passes each value
     * through unchanged. They therefore emit whatever the store holds for the matching setter
     * below.
     */
    val overallScoreFlow: Flow<Int> =
        scoreDataStorePreferences.getOverallScoreFlow().map { it }
    val distractedDrivingScoreFlow: Flow<Int> =
        scoreDataStorePreferences.getDistractedDrivingScoreFlow().map { it }
    val highSpeedScoreFlow: Flow<Int> =
        scoreDataStorePreferences.getHighSpeedScoreFlow().map { it }
    val suddenBrakingScoreFlow: Flow<Int> =
        scoreDataStorePreferences.getSuddenBrakingScoreFlow().map { it }
    val timeOfDayScoreFlow: Flow<Int> =
        scoreDataStorePreferences.getTimeOfDayScoreFlow().map { it }
    val tripCountFlow: Flow<Int> = scoreDataStorePreferences.getTripCountFlow()
    val totalDistanceInMilesFlow: Flow<Double> =
        scoreDataStorePreferences.getTotalDistanceFlow()
    val distractedDrivingEventHistoryFlow: Flow<ScoringFactorEventHistoryModel> =
        scoreDataStorePreferences.getDistractedDrivingEventHistoryFlow().map { it }
    val highSpeedEventHistoryFlow: Flow<ScoringFactorEventHistoryModel> =
        scoreDataStorePreferences.getHighSpeedEventHistoryFlow().map { it }
    val suddenBrakingEventHistoryFlow: Flow<ScoringFactorEventHistoryModel> =
        scoreDataStorePreferences.getSuddenBrakingEventHistoryFlow().map { it }
    val eventTotalFlow: Flow<Int> = scoreDataStorePreferences.getEventTotalFlow()
    val timeOfCalculationFlow: Flow<Long> =
        scoreDataStorePreferences.getTimeOfCalculationFlow().map { it }

    suspend fun overallScore(overallScore: Int) {
        scoreDataStorePreferences.overallScore(overallScore)
    }

    /**
     * Every score except the overall score is nullable here and is handed to the store as it is,
     * null included.
     */
    suspend fun distractedDrivingScore(distractedDrivingScore: Int?) {
        scoreDataStorePreferences.distractedDrivingScore(distractedDrivingScore)
    }

    suspend fun highSpeedScore(speedingScore: Int?) {
        scoreDataStorePreferences.highSpeedScore(speedingScore)
    }

    suspend fun suddenBrakingScore(brakingScore: Int?) {
        scoreDataStorePreferences.suddenBrakingScore(brakingScore)
    }

    suspend fun timeOfDayScore(timeOfDayScore: Int?) {
        scoreDataStorePreferences.timeOfDayScore(timeOfDayScore)
    }

    suspend fun tripCount(tripCount: Int) {
        scoreDataStorePreferences.tripCount(tripCount)
    }

    suspend fun totalDistanceInMiles(distance: Double) {
        scoreDataStorePreferences.totalDistance(distance)
    }

    suspend fun distractedDrivingEventHistory(distractedDrivingEventHistory: ScoringFactorEventHistoryModel) {
        scoreDataStorePreferences.distractedDrivingEventHistory(distractedDrivingEventHistory)
    }

    suspend fun highSpeedEventHistory(speedingEventHistory: ScoringFactorEventHistoryModel) {
        scoreDataStorePreferences.highSpeedEventHistory(speedingEventHistory)
    }

    suspend fun suddenBrakingEventHistory(brakingEventHistory: ScoringFactorEventHistoryModel) {
        scoreDataStorePreferences.suddenBrakingEventHistory(brakingEventHistory)
    }

    suspend fun eventTotal(eventTotal: Int) {
        scoreDataStorePreferences.eventTotal(eventTotal)
    }

    suspend fun timeOfCalculation(timeOfCalculation: Long) {
        scoreDataStorePreferences.timeOfCalculation(timeOfCalculation)
    }

    /**
     * Reads the two fetch-gating values from configuration, passing a default from
     * ScoreSdkDefaults with each key. They are then given to the toolkit together with the
     * context.
     */
    fun setFetchScoreModel() {
        val delayFetchByDays: Int =
            configurationManager.fetch("score-delay-before-available-in-days", ScoreSdkDefaults.NonLanguage.Ints.DELAY_BEFORE_AVAILABLE_IN_DAYS)
        val delayFetchByTripTotal: Int =
            configurationManager.fetch("score-delay-before-available-after-trip-count", ScoreSdkDefaults.NonLanguage.Ints.DELAY_BEFORE_AVAILABLE_AFTER_TRIP_COUNT)

        aritySDKToolkit.setFetchScoreModel(
            model = AritySDKFetchScoreSetupModel(
                context = context,
                delayFetchByDays = delayFetchByDays,
                delayFetchByTripTotal = delayFetchByTripTotal,
            )
        )

        // The toolkit callback is not a suspend function, so runBlocking bridges into the suspend
        // updateScores. The callback's thread is blocked until every write in updateScores has
        // returned.
        aritySDKToolkit.setScoreCompleteCallback { score ->
            runBlocking {
                updateScores(score)
            }
        }
    }

    /**
     * Maps all four toolkit action types to the single value SOMETHING_WAS_TAPPED. The when has no
     * else branch, so adding a constant to AritySDKActionOccurredType stops this from compiling
     * until the new constant is handled.
     */
    private fun mapActionOccurredType(aritySDKActionOccurredType: AritySDKActionOccurredType): ScoreActionOccurredType{
        return when(aritySDKActionOccurredType) {
            AritySDKActionOccurredType.ACTION_OCCURRED_TYPE,
            AritySDKActionOccurredType.TRIP,
            AritySDKActionOccurredType.BADGE,
            AritySDKActionOccurredType.STREAK -> ScoreActionOccurredType.SOMETHING_WAS_TAPPED
        }
    }


    /**
     * On success, a null score is dropped without storing or tracing anything. A non-null score is
     * stored first and traced only after updateScores returns, so the trace follows the completed
     * writes. On failure, only an exception record carrying the stack trace is sent, and the
     * stored values stay as they were.
     */
    suspend fun updateScoresFromSDK() {
        aritySDKToolkit.fetchScore(
            onSuccess = {
                if (it != null) {
                    // The success lambda is not a suspend context, so runBlocking is needed to
                    // call updateScores and blocks whichever thread runs the lambda.
                    runBlocking {
                        updateScores(it)
                        baseAnalogueRecorder.trace(
                            tag = tag,
                            message = "score fetched from SDK",
                            key = "score model",
                            value = it.toString(),
                        )
                    }
                }
            },
            onFailure = {
                baseAnalogueRecorder.exception(
                    tag = tag,
                    analogueExceptionModel = AnalogueExceptionModel(
                        whatWentWrong = "Exception :  updateScoreFailure",
                        exceptionAttributes = hashMapOf(
                            "stacktrace" to Log.getStackTraceString(it)
                        )
                    )
                )
            }
        )
    }

    /**
     * Writes the score fields as separate store calls in this order, with timeCalculated and
     * totalDistance converted via toTime() and toMiles() first. No event history or event total is
     * written here, so those flows change only through their own setters.
     */
    internal suspend fun updateScores(score: Score) {
        overallScore(score.overallScore)
        distractedDrivingScore(score.distractedDrivingScore)
        highSpeedScore(score.speedingScore)
        suddenBrakingScore(score.brakingScore)
        timeOfDayScore(score.timeOfDayScore)
        timeOfCalculation(score.timeCalculated.toTime())
        tripCount(score.tripCount)

        totalDistanceInMiles(score.totalDistance.toMiles())
    }

}
