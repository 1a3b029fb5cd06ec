/*
 * Builds the lists of view-creator models for the score debug screen. Each create method takes one
 * field from DebugScreenContentModel, wraps it in a DebugScoreInputContentModel and passes that to
 * scoreInputViews, which returns the input model followed by a 16dp spacer. The three factor
 * methods also build an editable event history: placeholder months from padEventHistory come
 * first, then the stored months. The caller's save callback is adapted to the two-argument input
 * callback, and fields without history drop the second argument. The SDK control buttons call the
 * injected AritySDKToolkit directly, and the class keeps no state beyond its two constructor
 * dependencies.
 */
package com.selrator.arityscoresdk.internal.ui.compose.debug

import android.app.Activity
import androidx.compose.ui.text.input.KeyboardType
import androidx.compose.ui.unit.dp
import com.selrator.arityscoresdk.R
import com.selrator.arityscoresdk.internal.annotations.ExcludeClassFromJacocoGeneratedReport
import com.selrator.arityscoresdk.internal.ui.compose.debug.models.screencontent.DebugScoreInputContentModel
import com.selrator.arityscoresdk.internal.ui.compose.debug.models.screencontent.DebugScreenContentModel
import com.selrator.routelytoolkitsdk.external.AritySDKToolkit
import com.selrator.routelytoolkitsdk.internal.utilities.DateAndTimeFormatter
import com.selrator.routelytoolkitui.external.models.ButtonModel
import com.selrator.routelytoolkitui.external.models.DebugScoreDateAndTimeInputModel
import com.selrator.routelytoolkitui.external.models.DebugScoreInputModel
import com.selrator.routelytoolkitui.external.models.SpaceModel
import com.selrator.routelytoolkitui.external.models.ViewCreatorBaseModel
import java.util.ArrayList

@ExcludeClassFromJacocoGeneratedReport
internal class DebugScreenViewCreatorModelGenerator(
    private val aritySDKToolkit: AritySDKToolkit,
    private val dateAndTimeFormatter: DateAndTimeFormatter,
) {
    companion object {
        /**
         * Relative month labels that padEventHistory uses as keys for placeholder entries, from
         * the oldest (Now-3) to the current month (Now).
         */
        const val THIS_MONTH = "Now"
        const val THIS_MONTH_MINUS_1 = "Now-1"
        const val THIS_MONTH_MINUS_2 = "Now-2"
        const val THIS_MONTH_MINUS_3 = "Now-3"
        const val EVENT_HISTORY = "Event History"
        const val SCORE_LABEL = "Score"
        const val TITLE_SUFFIX = "Score"
        const val OVERALL = "Overall"
        const val DISTRACTED_DRIVING = "Distracted Driving"
        const val HIGH_SPEED = "High Speed"
        const val SUDDEN_BRAKING = "Sudden Braking"
        const val TIME_OF_DAY = "Time Of Day"
        const val TRIP_COUNT = "Total Trip Count"
        const val EVENT_COUNT = "Total Event Count"
        const val TOTAL_DISTANCE_IN_MILES = "Total Distance In Miles"
        const val LAST_UPDATED = "Last Updated Date And Time"

        /**
         * Put before the score name to make the save button text, e.g. "Save Overall".
         */
        const val BUTTON_PREFIX = "Save"
        /**
         * Kept as a String because event history entries are String pairs that are edited as text.
         */
        const val DEFAULT_SCORE = "0"

        /**
         * Hint text shown in the score and event history fields.
         */
        const val SCORE_PROMPT = "1-100"
        const val EVENT_HISTORY_PROMPT = "1-100"
    }

    /**
     * Event history is hidden for the overall score, so the lambda ignores the events argument and
     * forwards only the entered score.
     */
    internal fun createOverallScoreModels(
        contentModel: DebugScreenContentModel,
        saveCallback: (score: String) -> Unit,
    ): ArrayList<ViewCreatorBaseModel> {
        return scoreInputViews(
            contentDebug = DebugScoreInputContentModel(
                scoreName = OVERALL,
                imageId = R.drawable.ic_debug_overall_score,
                initialScore = contentModel.overallScore,
                displayEventHistory = false,
                callback = { score: String, _ -> saveCallback(score) },
            ),
        )
    }

    /**
     * Formats the stored millisecond timestamp with the pattern "yyyy MM/dd HH:mm" for the initial
     * field value; the edited string is forwarded to saveCallback without conversion.
     */
    internal fun createOverallScoreDateAndTimeModel(
        contentModel: DebugScreenContentModel,
        saveCallback: (dateAndTime: String) -> Unit,
    ): ArrayList<ViewCreatorBaseModel> {
        return timeAndDateInputView(
            debugScoreDateAndTimeInputModel = DebugScoreDateAndTimeInputModel(
                initialDateAndTime = dateAndTimeFormatter.convertFromMilliseconds(contentModel.updatedDateAndTime, "yyyy MM/dd HH:mm"),
                callback = { dateAndTime ->
                    saveCallback(dateAndTime)
                },
            ),
        )
    }

    internal fun createDistractedDrivingScoreModels(
        contentModel: DebugScreenContentModel,
        saveCallback: (score: String, eventHistory: ArrayList<Pair<String, String>>) -> Unit,
    ): ArrayList<ViewCreatorBaseModel> {
        // Placeholders are added before the stored months, so they come first in the list. With
        // two stored months the list is Now-3, Now-2 and then the two stored entries. With four or
        // more stored months nothing is padded.
        val eventHistoryList = arrayListOf<Pair<String, String>>().apply {
            addAll(padEventHistory(contentModel.distractedDrivingScoreFactorEventHistory.months.size))
            // Month values are turned into strings because the input model edits them as text
            // pairs.
            addAll(contentModel.distractedDrivingScoreFactorEventHistory.months.map { Pair(it.month, it.value.toString()) })
        }
        return scoreInputViews(
            contentDebug = DebugScoreInputContentModel(
                scoreName = DISTRACTED_DRIVING,
                imageId = R.drawable.ic_scoring_factor_distracted_driving,
                initialScore = contentModel.distractedDrivingScore,
                displayEventHistory = true,
                initialEventHistory = eventHistoryList,
                callback = { score, events -> saveCallback(score, events) },
            ),
        )
    }

    /**
     * Follows the same steps as the distracted-driving method but uses the high-speed score and
     * its own event history months.
     */
    internal fun createHighSpeedScoreModels(
        contentModel: DebugScreenContentModel,
        saveCallback: (score: String, eventHistory: ArrayList<Pair<String, String>>) -> Unit,
    ): ArrayList<ViewCreatorBaseModel> {
        val eventHistoryList = arrayListOf<Pair<String, String>>().apply {
            addAll(padEventHistory(contentModel.highSpeedScoreFactorEventHistory.months.size))
            addAll(contentModel.highSpeedScoreFactorEventHistory.months.map { Pair(it.month, it.value.toString()) })
        }
        return scoreInputViews(
            contentDebug = DebugScoreInputContentModel(
                scoreName = HIGH_SPEED,
                imageId = R.drawable.ic_scoring_factor_high_speed,
                initialScore = contentModel.highSpeedScore,
                displayEventHistory = true,
                initialEventHistory = eventHistoryList,
                callback = { score, events -> saveCallback(score, events) },
            ),
        )
    }

    /**
     * Follows the same steps as the distracted-driving method but uses the sudden-braking score
     * and its own event history months.
     */
    internal fun createSuddenBrakingScoreModels(
        contentModel: DebugScreenContentModel,
        saveCallback: (score: String, eventHistory: ArrayList<Pair<String, String>>) -> Unit,
    ): ArrayList<ViewCreatorBaseModel> {
        val eventHistoryList = arrayListOf<Pair<String, String>>().apply {
            addAll(padEventHistory(contentModel.suddenBrakingScoreFactorEventHistory.months.size))
            addAll(contentModel.suddenBrakingScoreFactorEventHistory.months.map { Pair(it.month, it.value.toString()) })
        }
        return scoreInputViews(
            contentDebug = DebugScoreInputContentModel(
                scoreName = SUDDEN_BRAKING,
                imageId = R.drawable.ic_scoring_factor_sudden_braking,
                initialScore = contentModel.suddenBrakingScore,
                displayEventHistory = true,
                initialEventHistory = eventHistoryList,
                callback = { score, events -> saveCallback(score, events) },
            ),
        )
    }

    /**
     * Single-value field with no event history, so only the score is forwarded.
     */
    internal fun createTimeOfDayScoreModels(
        contentModel: DebugScreenContentModel,
        saveCallback: (score: String) -> Unit,
    ): ArrayList<ViewCreatorBaseModel> {
        return scoreInputViews(
            contentDebug = DebugScoreInputContentModel(
                scoreName = TIME_OF_DAY,
                imageId = R.drawable.ic_scoring_factor_time_of_day,
                initialScore = contentModel.timeOfDayScore,
                displayEventHistory = false,
                callback = { score, _ -> saveCallback(score) },
            ),
        )
    }

    /**
     * Passes 0 as imageId instead of a drawable resource, as the distance and event count fields
     * also do.
     */
    internal fun createTripCountModels(
        contentModel: DebugScreenContentModel,
        saveCallback: (score: String) -> Unit,
    ): ArrayList<ViewCreatorBaseModel> {
        return scoreInputViews(
            contentDebug = DebugScoreInputContentModel(
                scoreName = TRIP_COUNT,
                imageId = 0,
                initialScore = contentModel.tripCount,
                displayEventHistory = false,
                callback = { score, _ -> saveCallback(score) },
            ),
        )
    }

    internal fun createTotalDistanceInMilesModels(
        contentModel: DebugScreenContentModel,
        saveCallback: (score: String) -> Unit,
    ): ArrayList<ViewCreatorBaseModel> {
        // The distance is converted with toInt so the input receives an integer like the other
        // fields, and scoreInputViews then turns it into text.
        return scoreInputViews(
            contentDebug = DebugScoreInputContentModel(
                scoreName = TOTAL_DISTANCE_IN_MILES,
                imageId = 0,
                initialScore = contentModel.totalDistanceInMiles.toInt(),
                displayEventHistory = false,
                callback = { score, _ -> saveCallback(score) },
            ),
        )
    }

    /**
     * Same single-value pattern as the trip count, using the stored event total.
     */
    internal fun createEventTotalModels(
        contentModel: DebugScreenContentModel,
        saveCallback: (score: String) -> Unit,
    ): ArrayList<ViewCreatorBaseModel> {
        return scoreInputViews(
            contentDebug = DebugScoreInputContentModel(
                scoreName = EVENT_COUNT,
                imageId = 0,
                initialScore = contentModel.eventTotal,
                displayEventHistory = false,
                callback = { score, _ -> saveCallback(score) },
            ),
        )
    }

    /**
     * Returns five enabled buttons. Each one calls the toolkit with the given activity where
     * needed, except Score, which hands scoreButtonCallback to the ButtonModel unchanged.
     */
    internal fun createSDKControlsModels(
        context: Activity,
        scoreButtonCallback: (index: Int) -> Unit,
    ): ArrayList<ViewCreatorBaseModel> {
        return arrayListOf(
            ButtonModel(
                text = "Has Perm",
                callback = {
                    if (!aritySDKToolkit.hasPermissions(context)) {
                        // A permission request is made only when the check fails, so pressing the
                        // button again after access is granted does nothing.
                        aritySDKToolkit.requestPermissions(context)
                    }
                },
                enabled = true,
            ),
            ButtonModel(
                text = "Engine Start",
                callback = {
                    aritySDKToolkit.start()
                },
                enabled = true,
            ),
            ButtonModel(
                text = "Opt Out",
                callback = {
                    aritySDKToolkit.optOut()
                },
                enabled = true,
            ),
            ButtonModel(
                text = "Score",
                callback = scoreButtonCallback,
                enabled = true,
            ),
            ButtonModel(
                text = "Run Mocked",
                callback = {
                    aritySDKToolkit.runMockWith(context)
                },
                enabled = true,
            ),
        )
    }

    /**
     * Builds a new DebugScoreDateAndTimeInputModel from the given model's initial value and
     * callback, then adds the same 16dp spacer used after score inputs.
     */
    private fun timeAndDateInputView(debugScoreDateAndTimeInputModel: DebugScoreDateAndTimeInputModel): ArrayList<ViewCreatorBaseModel> {
        return arrayListOf(
            DebugScoreDateAndTimeInputModel(
                initialDateAndTime = debugScoreDateAndTimeInputModel.initialDateAndTime,
                callback = debugScoreDateAndTimeInputModel.callback,
            ),
            SpaceModel(16.dp),
        )
    }

    /**
     * Label and title are both "<name> Score", e.g. "Overall Score", and the button reads "Save
     * Overall". The initial score is turned into text for the field, and the numeric keyboard is
     * requested. The passed callback is used unchanged, so it receives whatever the input
     * component reports on save.
     */
    fun scoreInputViews(contentDebug: DebugScoreInputContentModel): ArrayList<ViewCreatorBaseModel> {
        return arrayListOf(
            DebugScoreInputModel(
                scoreLabel = "${contentDebug.scoreName} $TITLE_SUFFIX",
                imageId = contentDebug.imageId,
                title = "${contentDebug.scoreName} $TITLE_SUFFIX",
                scorePrompt = SCORE_PROMPT,
                initialScore = contentDebug.initialScore.toString(),
                displayEventHistory = contentDebug.displayEventHistory,
                eventHistorySubtitle = EVENT_HISTORY,
                initialEventHistory = contentDebug.initialEventHistory,
                eventHistoryPrompt = EVENT_HISTORY_PROMPT,
                keyboardType = KeyboardType.Number,
                buttonText = "$BUTTON_PREFIX ${contentDebug.scoreName}",
                callback = contentDebug.callback,
            ),
            SpaceModel(16.dp),
        )
    }

    /**
     * Adds placeholder months with a default score ahead of the existing history, so that up to four months are shown.
     */
    internal fun padEventHistory(existingEventHistorySize: Int): ArrayList<Pair<String, String>> {
        return arrayListOf<Pair<String, String>>().apply {
            // Adds 4 minus the existing size entries for sizes 0 to 3. For example, a size of 1
            // adds Now-3, Now-2 and Now-1. The when has no else branch, so a size of 4 or more
            // adds nothing and the list stays empty.
            when (existingEventHistorySize) {
                // With no stored months, all four placeholders are added, from the oldest to the
                // current month.
                0 -> {
                    add(Pair(THIS_MONTH_MINUS_3, DEFAULT_SCORE))
                    add(Pair(THIS_MONTH_MINUS_2, DEFAULT_SCORE))
                    add(Pair(THIS_MONTH_MINUS_1, DEFAULT_SCORE))
                    add(Pair(THIS_MONTH, DEFAULT_SCORE))
                }
                1 -> {
                    add(Pair(THIS_MONTH_MINUS_3, DEFAULT_SCORE))
                    add(Pair(THIS_MONTH_MINUS_2, DEFAULT_SCORE))
                    add(Pair(THIS_MONTH_MINUS_1, DEFAULT_SCORE))
                }
                2 -> {
                    add(Pair(THIS_MONTH_MINUS_3, DEFAULT_SCORE))
                    add(Pair(THIS_MONTH_MINUS_2, DEFAULT_SCORE))
                }
                // Only the oldest placeholder is needed to bring three stored months up to four.
                3 -> {
                    add(Pair(THIS_MONTH_MINUS_3, DEFAULT_SCORE))
                }
            }
        }
    }
}
