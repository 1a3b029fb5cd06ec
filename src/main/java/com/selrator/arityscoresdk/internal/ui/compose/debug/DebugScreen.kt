/*
 * Builds a Compose debug screen that shows driving-score values held by a view model and lets the
 * user edit them. Create copies the view model's current values into a content model. Display
 * wraps that model in a scaffold with a titled app bar. Content asks the model generator for
 * view-creator models section by section, passing each one a save handler, and renders them all in
 * a single column. Each handler forwards the user's raw input to a matching view-model update and
 * shows any exception as a toast, so the exception does not propagate.
 */
package com.selrator.arityscoresdk.internal.ui.compose.debug

import android.content.Context
import android.widget.Toast
import androidx.appcompat.app.AppCompatActivity
import androidx.compose.foundation.layout.Column
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.runtime.Composable
import androidx.compose.ui.Modifier
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import com.selrator.arityscoresdk.internal.annotations.ExcludeClassFromJacocoGeneratedReport
import com.selrator.arityscoresdk.internal.ui.compose.debug.models.screencontent.DebugScreenContentModel
import com.selrator.arityscoresdk.internal.ui.compose.debug.models.screensetup.DebugScreenSetupModel
import com.selrator.arityscoresdk.internal.ui.compose.debug.viewmodels.ScoreSdkDebugViewModel
import com.selrator.routelytoolkitsdk.internal.utilities.DateAndTimeFormatter
import com.selrator.routelytoolkitui.external.ViewCreator
import com.selrator.routelytoolkitui.external.models.ViewCreatorBaseModel
import kotlin.Pair

/**
 * The context is used only to show toasts from the save handlers. The other dependencies supply
 * the data, build the section models, parse the date input and render the views.
 */
@ExcludeClassFromJacocoGeneratedReport
internal class DebugScreen(
    private val context: Context,
    private val scoreSdkDebugViewModel: ScoreSdkDebugViewModel,
    private val debugScreenLogic: DebugScreenViewCreatorModelGenerator,
    private val dateAndTimeFormatter: DateAndTimeFormatter,
    private val viewCreator: ViewCreator
) {
    @Composable
    fun Create(setupModel: DebugScreenSetupModel) {
        // This snapshot is rebuilt on every recomposition from the view model's current
        // properties. The arguments are positional, so their order must match the
        // DebugScreenContentModel constructor exactly.
        val contentModel = DebugScreenContentModel(
            scoreSdkDebugViewModel.appBarTitle,
            scoreSdkDebugViewModel.overallScore,
            scoreSdkDebugViewModel.distractedDrivingScore,
            scoreSdkDebugViewModel.highSpeedScore,
            scoreSdkDebugViewModel.suddenBrakingScore,
            scoreSdkDebugViewModel.timeOfDayScore,
            scoreSdkDebugViewModel.tripCount,
            scoreSdkDebugViewModel.totalDistanceInMiles,
            scoreSdkDebugViewModel.eventTotal,
            scoreSdkDebugViewModel.timeOfCalculation,
            scoreSdkDebugViewModel.distractedDrivingScoreFactorEventHistory,
            scoreSdkDebugViewModel.highSpeedScoreFactorEventHistory,
            scoreSdkDebugViewModel.suddenBrakingScoreFactorEventHistory
        )
        Display(setupModel, contentModel)
    }

    @Composable
    private fun Display(
        setupModel: DebugScreenSetupModel,
        contentModel: DebugScreenContentModel
    ) {
        // The hosting context must be an AppCompatActivity; any other type makes this cast throw a
        // ClassCastException during composition. The activity is passed on only to build the SDK
        // control models.
        val activity = LocalContext.current as AppCompatActivity
        // The top bar carries tagAppBar as its test tag, so UI tests can find it by that string.
        Scaffold(
            topBar = {
                TopAppBar(
                    title = {
                        Text(text = contentModel.appBarTitle)
                    },
                    modifier = Modifier.testTag(tagAppBar)
                )
            }
        ) { innerPadding ->
            Content(contentModel, activity, viewCreator)
        }
    }

    @Composable
    private fun Content(
        contentModel: DebugScreenContentModel,
        activity: AppCompatActivity,
        viewCreator: ViewCreator
    ) {
        Column {

            // Each generator call gets the content model plus a reference to the handler that runs
            // when the user saves that section. When the handler is called, and with what input,
            // is up to the generator.
            val tripCountModels = debugScreenLogic.createTripCountModels(
                contentModel, ::handleTotalTripCountSave
            )

            val totalDistanceModels = debugScreenLogic.createTotalDistanceInMilesModels(
                contentModel, ::handleTotalDistanceInMilesSave
            )

            val eventTotalModels = debugScreenLogic.createEventTotalModels(
                contentModel, ::handleEventTotalSave
            )

            val overallScoreModels = debugScreenLogic.createOverallScoreModels(
                contentModel, ::handleOverallScoreSave
            )

            val overallScoreDateAndTime = debugScreenLogic.createOverallScoreDateAndTimeModel(
                contentModel, ::handleOverallScoreDateAndTimeSave
            )

            val distractedDrivingScoreModels = debugScreenLogic.createDistractedDrivingScoreModels(
                contentModel, ::handleDistractedDrivingSave
            )

            val highSpeedScoreModels = debugScreenLogic.createHighSpeedScoreModels(
                contentModel, ::handleHighSpeedSave
            )

            val suddenBrakingScoreModels = debugScreenLogic.createSuddenBrakingScoreModels(
                contentModel, ::handleSuddenBrakingSave
            )

            val timeOfDayScoreModels = debugScreenLogic.createTimeOfDayScoreModels(
                contentModel, ::handleTimeOfDayScoreSave
            )

            // Unlike the other sections, the SDK controls are built from the activity rather than
            // the content model. Their handler receives an Int view id instead of text.
            val sdkControlsModels = debugScreenLogic.createSDKControlsModels(
                activity, ::handleSDKScoresSave
            )

            // The order of these addAll calls sets the on-screen order: trip count comes first and
            // the SDK controls come last. Reordering these lines reorders the screen.
            val allModels = arrayListOf<ViewCreatorBaseModel>().apply {
                addAll(tripCountModels)
                addAll(totalDistanceModels)
                addAll(eventTotalModels)
                addAll(overallScoreModels)
                addAll(overallScoreDateAndTime)
                addAll(distractedDrivingScoreModels)
                addAll(highSpeedScoreModels)
                addAll(suddenBrakingScoreModels)
                addAll(timeOfDayScoreModels)
                addAll(sdkControlsModels)
            }

            // Every section is rendered through one CreateMixed call over the combined list. No
            // per-section container is used.
            viewCreator.CreateMixed(allModels)
        }
    }

    /**
     * All handlers follow this pattern: the raw string goes straight to the view model, and
     * anything it throws is caught here. The literal 1 equals Toast.LENGTH_LONG, and the toast
     * text names the handler followed by the exception message.
     */
    private fun handleTotalTripCountSave(input: String) {
        try {
            scoreSdkDebugViewModel.tryUpdateTripCount(input)
        } catch (e: Exception) {
            Toast.makeText(context, "Exception - handleTotalTripCountSave ${e.message}", 1).show()
        }
    }

    private fun handleTotalDistanceInMilesSave(input: String) {
        try {
            scoreSdkDebugViewModel.tryUpdateTotalDistanceInMiles(input)
        } catch (e: Exception) {
            Toast.makeText(context, "Exception - handleTotalDistanceInMilesSave ${e.message}", 1).show()
        }
    }

    private fun handleEventTotalSave(input: String) {
        try {
            scoreSdkDebugViewModel.tryUpdateEventTotal(input)
        } catch (e: Exception) {
            Toast.makeText(context, "Exception - handleEventTotalSave ${e.message}", 1).show()
        }
    }

    private fun handleOverallScoreSave(score: String) {
        try {
            scoreSdkDebugViewModel.tryUpdateOverallScore(score)
        } catch (e: Exception) {
            Toast.makeText(context, "Exception - handleOverallScoreSave ${e.message}", 1).show()
        }
    }

    private fun handleOverallScoreDateAndTimeSave(dateAndTime: String) {
        try {
            // The input must match the pattern: a four-digit year, a space, month/day, then a
            // 24-hour hour:minute. If the conversion throws, control jumps to the catch and the
            // time of calculation is not updated.
            val timeOfCalcAsMilliseconds =
                dateAndTimeFormatter.convertToMilliseconds(dateAndTime, "yyyy MM/dd HH:mm")
            scoreSdkDebugViewModel.tryUpdateTimeOfCalculation(timeOfCalcAsMilliseconds)
        } catch (e: Exception) {
            Toast.makeText(context, "Exception - handleOverallScoreDateAndTimeSave ${e.message}", 1).show()
        }
    }

    private fun handleDistractedDrivingSave(score: String, events: ArrayList<Pair<String, String>>) {
        try {
            // The score is updated before the event history. If the score update throws, the
            // history update is skipped. If the history update throws, the new score has already
            // been applied.
            scoreSdkDebugViewModel.tryUpdateDistractedDrivingScore(score)
            scoreSdkDebugViewModel.tryUpdateDistractedDrivingScoreFactorEventHistory(events)
        } catch (e: Exception) {
            Toast.makeText(context, "Exception - handleDistractedDrivingSave ${e.message}", 1).show()
        }
    }

    private fun handleHighSpeedSave(score: String, events: ArrayList<Pair<String, String>>) {
        try {
            // Same two-step order as the distracted-driving handler, so a failure in the history
            // step leaves the new score in place.
            scoreSdkDebugViewModel.tryUpdateHighSpeedScore(score)
            scoreSdkDebugViewModel.tryUpdateHighSpeedScoreFactorEventHistory(events)
        } catch (e: Exception) {
            Toast.makeText(context, "Exception - handleHighSpeedSave ${e.message}", 1).show()
        }
    }

    private fun handleSuddenBrakingSave(score: String, events: ArrayList<Pair<String, String>>) {
        try {
            // Same two-step order as the other score-with-history handlers.
            scoreSdkDebugViewModel.tryUpdateSuddenBrakingScore(score)
            scoreSdkDebugViewModel.tryUpdateSuddenBrakingScoreFactorEventHistory(events)
        } catch (e: Exception) {
            Toast.makeText(context, "Exception - handleSuddenBrakingSave ${e.message}", 1).show()
        }
    }

    private fun handleTimeOfDayScoreSave(score: String) {
        try {
            scoreSdkDebugViewModel.tryUpdateTimeOfDayScore(score)
        } catch (e: Exception) {
            Toast.makeText(context, "Exception - handleTimeOfDayScoreSave ${e.message}", 1).show()
        }
    }

    /**
     * A single view-model call refreshes every score from the SDK.
     */
    private fun handleSDKScoresSave(viewId: Int) {
        try {
            scoreSdkDebugViewModel.tryUpdateAllScoresFromSDK()
        } catch (e: Exception) {
            Toast.makeText(context, "Exception - handleSDKScoresSave ${e.message}", 1).show()
        }
    }

    /**
     * Route string for this screen.
     */
    val route = "debug"

    /**
     * Built from the runtime class's simple name, so for this class the value is
     * "DebugScreen-topAppBar". Display applies it to the top app bar.
     */
    val tagAppBar = "${this::class.java.simpleName}-topAppBar"
}
