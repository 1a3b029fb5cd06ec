/*
 * Collects recent monthly event totals from the score manager's flow and saves them as three
 * monthly histories in the score repository. Each non-null model is checked first. Its
 * distracted-driving totals must be non-empty, and the months list and all three totals lists must
 * share that length. Valid models are split by month index into sudden-braking, high-speed and
 * distracted-driving histories. Any exception from checking or storing goes to the analogue
 * recorder, so collection keeps running.
 */
package com.selrator.arityscoresdk.internal.library

import androidx.annotation.VisibleForTesting
import com.selrator.arityscoresdk.external.ScoreManager
import com.selrator.arityscoresdk.external.models.ScoreRecentMonthlyEventTotalModel
import com.selrator.arityscoresdk.internal.repository.ScoreRepository
import com.selrator.arityscoresdk.internal.repository.datastore.models.ScoringFactorEventHistoryModel
import com.selrator.arityscoresdk.internal.repository.datastore.models.ScoringFactorEventMonthModel
import com.selrator.routelytoolkitconfigurationanalogue.external.models.analogue.AnalogueExceptionModel
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder
import kotlinx.coroutines.runBlocking

internal class RecentMonthlyEventTotalRetriever(
    private val scoreRepository: ScoreRepository,
    private val baseAnalogueRecorder: BaseAnalogueRecorder,
    private val scoreManager: ScoreManager
) {

    private val tag = javaClass.simpleName

    /**
     * Suspends while the flow keeps emitting and skips null emissions.
     */
    internal suspend fun collect() {
        scoreManager.recentMonthlyEventTotalsFlowFromAssembledApp
            .collect {
                if (it != null) checkDataValidityBeforeStoring(it)
            }
    }

    @VisibleForTesting
    internal fun checkDataValidityBeforeStoring(scoreRecentMonthlyEventTotalModel: ScoreRecentMonthlyEventTotalModel) {
        // The check must come first because the store steps index every totals list by month
        // position, and only the equal-size check keeps those indexes in range. Repository
        // failures are caught here too.
        try {
            tryCheckRetrievedDataIsValid(scoreRecentMonthlyEventTotalModel)
            storeRetrievedData(scoreRecentMonthlyEventTotalModel)
        } catch (exception: Exception) {
            handleException(exception)
        }
    }

    @VisibleForTesting
    internal fun storeRetrievedData(scoreRecentMonthlyEventTotalModel: ScoreRecentMonthlyEventTotalModel) {
        // If one write fails, the histories before it stay stored and the later ones are skipped.
        storeSuddenBrakingData(scoreRecentMonthlyEventTotalModel)
        storeHighSpeedData(scoreRecentMonthlyEventTotalModel)
        storeDistractedDrivingData(scoreRecentMonthlyEventTotalModel)
    }

    @VisibleForTesting
    internal fun storeSuddenBrakingData(scoreRecentMonthlyEventTotalModel: ScoreRecentMonthlyEventTotalModel) {

        val eventMonths = arrayListOf<ScoringFactorEventMonthModel>()
        // Pairs each month with the total at the same index: months Jan, Feb, Mar with totals 2,
        // 0, 5 give (Jan, 2.0), (Feb, 0.0), (Mar, 5.0).
        scoreRecentMonthlyEventTotalModel.ascendingMonthAbbreviations.forEachIndexed { index, month ->
            eventMonths += ScoringFactorEventMonthModel(
                month,
                scoreRecentMonthlyEventTotalModel
                    .ascendingMonthSuddenBrakingEventTotals[index].toDouble()
            )
        }
        // Blocks the calling thread until the repository write finishes.
        runBlocking { scoreRepository.suddenBrakingEventHistory(ScoringFactorEventHistoryModel(eventMonths)) }
    }

    @VisibleForTesting
    internal fun storeHighSpeedData(scoreRecentMonthlyEventTotalModel: ScoreRecentMonthlyEventTotalModel) {

        val eventMonths = arrayListOf<ScoringFactorEventMonthModel>()
        // The values here are high-speed distance totals, not event counts.
        scoreRecentMonthlyEventTotalModel.ascendingMonthAbbreviations.forEachIndexed { index, month ->
            eventMonths += ScoringFactorEventMonthModel(
                month,
                scoreRecentMonthlyEventTotalModel
                    .ascendingMonthHighSpeedDistanceTotals[index].toDouble()
            )
        }
        runBlocking { scoreRepository.highSpeedEventHistory(ScoringFactorEventHistoryModel(eventMonths)) }
    }

    @VisibleForTesting
    internal fun storeDistractedDrivingData(scoreRecentMonthlyEventTotalModel: ScoreRecentMonthlyEventTotalModel) {
        val eventMonths = arrayListOf<ScoringFactorEventMonthModel>()
        scoreRecentMonthlyEventTotalModel.ascendingMonthAbbreviations.forEachIndexed { index, month ->
            eventMonths += ScoringFactorEventMonthModel(
                month,
                scoreRecentMonthlyEventTotalModel.ascendingMonthDistractedDrivingEventTotals[index].toDouble()
            )
        }
        runBlocking { scoreRepository.distractedDrivingEventHistory(ScoringFactorEventHistoryModel(eventMonths)) }
    }

    @VisibleForTesting
    internal fun tryCheckRetrievedDataIsValid(scoreRecentMonthlyEventTotalModel: ScoreRecentMonthlyEventTotalModel) {

        // The distracted-driving list sets the length that the other three lists are compared
        // with.
        val numberOfReportedMonthEvents = scoreRecentMonthlyEventTotalModel
            .ascendingMonthDistractedDrivingEventTotals.size

        // An empty report is invalid. The message is the model's string form, which becomes the
        // recorded detail.
        if (numberOfReportedMonthEvents == 0)
            throw Exception(scoreRecentMonthlyEventTotalModel.toString())

        // The months and the totals lists must share one length: sizes 3/3/3/3 pass, 3/3/3/2 throws.
        if (numberOfReportedMonthEvents
            != scoreRecentMonthlyEventTotalModel.ascendingMonthHighSpeedDistanceTotals.size ||
            numberOfReportedMonthEvents
            != scoreRecentMonthlyEventTotalModel.ascendingMonthSuddenBrakingEventTotals.size ||
            numberOfReportedMonthEvents
            != scoreRecentMonthlyEventTotalModel.ascendingMonthAbbreviations.size
        ) {
            throw Exception(scoreRecentMonthlyEventTotalModel.toString())
        }
    }

    @VisibleForTesting
    internal fun handleException(ex: Exception) {
        // The exception's message, such as the model string thrown by the validity check, goes
        // under one key, with a fixed fallback when the message is null.
        val analogueExceptionModel = AnalogueExceptionModel(
            "Score handled exception: Recent monthly event totals invalid",
            hashMapOf(
                "Recent monthly event totals" to (
                        (ex.localizedMessage ?: "No additional information available")
                        )
            )
        )
        baseAnalogueRecorder.exception(tag, analogueExceptionModel)
    }
}
