/*
 * Builds the Compose score screen: Create reads scores, labels and colours from the view models
 * and packs them into content models. It also records analytics and creates the two bottom-sheet
 * states, then hands everything to the public Display. Display wraps the generated views in a
 * Scaffold with a top bar and passes them to the private Display, which nests the help sheet
 * around the factor sheet. Factor-row clicks and the help callback come back through
 * showBottomDrawer and showHelpDrawer, which launch the sheet animations in the composition's
 * coroutine scope. The remaining helpers build the "updated" label from the calculation timestamp.
 */
package com.selrator.arityscoresdk.internal.ui.compose.score

import android.content.Context
import androidx.compose.animation.core.Animatable
import androidx.compose.animation.core.TweenSpec
import androidx.compose.foundation.gestures.detectTapGestures
import androidx.compose.foundation.layout.PaddingValues
import androidx.compose.foundation.layout.padding
import androidx.compose.foundation.isSystemInDarkTheme
import androidx.compose.material.ExperimentalMaterialApi
import androidx.compose.material.MaterialTheme
import androidx.compose.material.ModalBottomSheetLayout
import androidx.compose.material.ModalBottomSheetState
import androidx.compose.material.ModalBottomSheetValue
import androidx.compose.material.Scaffold
import androidx.compose.material.Text
import androidx.compose.material.TopAppBar
import androidx.compose.material.rememberModalBottomSheetState
import androidx.compose.runtime.Composable
import androidx.compose.runtime.LaunchedEffect
import androidx.compose.runtime.remember
import androidx.compose.runtime.rememberCoroutineScope
import androidx.compose.ui.Modifier
import androidx.compose.ui.input.pointer.pointerInput
import androidx.compose.ui.platform.LocalContext
import androidx.compose.ui.platform.testTag
import com.selrator.arityscoresdk.R
import com.selrator.arityscoresdk.external.constants.ScoreScreenConstants.ScoreScreen.Animation.ANIMATION_DURATION
import com.selrator.arityscoresdk.internal.enums.ScoringFactorIdType
import com.selrator.arityscoresdk.internal.ui.compose.common.viewModels.ScoreColoursViewModel
import com.selrator.arityscoresdk.internal.ui.compose.score.models.screencontent.ScoreDrawerScoringFactorsContentModel
import com.selrator.arityscoresdk.internal.ui.compose.score.models.screencontent.ScoreScreenAboutContentModel
import com.selrator.arityscoresdk.internal.ui.compose.score.models.screencontent.ScoreScreenContentModel
import com.selrator.arityscoresdk.internal.ui.compose.score.models.screencontent.ScoreScreenNotAvailableContentModel
import com.selrator.arityscoresdk.internal.ui.compose.score.models.screencontent.ScoreScreenScoringFactorCardContentModel
import com.selrator.arityscoresdk.internal.ui.compose.score.models.screencontent.ScoreScreenScoringFactorsContentModel
import com.selrator.arityscoresdk.internal.ui.compose.score.models.screensetup.ScoreScreenSetupModel
import com.selrator.arityscoresdk.internal.ui.compose.score.viewmodels.ScoreDrawerViewModel
import com.selrator.arityscoresdk.internal.ui.compose.score.viewmodels.ScoreScreenViewModel
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder
import com.selrator.routelytoolkitsdk.internal.utilities.DateAndTimeFormatter
import com.selrator.routelytoolkitui.external.ViewCreator
import com.selrator.routelytoolkitui.external.models.ViewCreatorBaseModel
import com.selrator.routelytoolkitui.external.theme.ToolkitUITheme
import kotlinx.coroutines.CoroutineScope
import kotlinx.coroutines.launch

/**
 * Holds no mutable state of its own; every value shown comes from the injected view models on each
 * composition, and the two drawers and the view creator are shared across calls to Create.
 */
internal class ScoreScreen(
    private val baseAnalogueRecorder: BaseAnalogueRecorder,
    private val scoreScreenViewModel: ScoreScreenViewModel,
    private val scoreDrawerViewModel: ScoreDrawerViewModel,
    private val colourViewModel: ScoreColoursViewModel,
    private val scoreDrawer: ScoreDrawer,
    private val scoreHelpDrawer: ScoreHelpDrawer,
    private val dateAndTimeFormatter: DateAndTimeFormatter,
    private val scoreScreenViewCreatorModelGenerator: ScoreScreenViewCreatorModelGenerator,
    private val viewCreator: ViewCreator,
    private val toolkitUITheme: ToolkitUITheme,
) {

    val route: String = "score"
    /**
     * Evaluates to the runtime class's simple name plus the suffix, for example
     * "ScoreScreen-topAppBar"; Display sets it as the TopAppBar test tag, so UI tests can look the
     * bar up by this value.
     */
    val tagAppBar: String = this::class.java.simpleName + "-topAppBar"
    /**
     * Used as the key under which the displayed scores are sent to the recorder's properties call.
     */
    private val tag: String = this::class.java.simpleName

    /**
     * The container for all composable views on the screen.
     * This is where all view models are converted into content models
     * and passed to the composable views
     */
    @OptIn(ExperimentalMaterialApi::class)
    @Composable
    fun Create(setupModel: ScoreScreenSetupModel) {
        // Captured here because the FAQ click lambda runs outside composition, where LocalContext
        // can no longer be read.
        val context = LocalContext.current
        // Scope bound to this composition; sheet show calls launched in it are cancelled if the
        // screen leaves composition.
        val coroutineScope = rememberCoroutineScope()

        // These calls run in an effect keyed on the recorded scores, so they run when Create enters
        // the composition and when a score changes, not on every recomposition. A raw overall
        // score of exactly 0 is recorded as the no-score case.
        LaunchedEffect(
            scoreScreenViewModel.rawOverallScore,
            scoreScreenViewModel.overallScore,
            scoreScreenViewModel.distractedDrivingScore,
            scoreScreenViewModel.suddenBrakingScore,
            scoreScreenViewModel.highSpeedScore,
            scoreScreenViewModel.timeOfDayScore
        ) {
        if (scoreScreenViewModel.rawOverallScore == 0) {
            baseAnalogueRecorder.event("Displayed No Score")
        } else {
            baseAnalogueRecorder.event("Displayed Score")
        }

        // Factor scores are Ints divided by 10.0, so a stored 73 is recorded as 7.3. The overall
        // value goes through getFinalScore instead, matching what the card shows.
        baseAnalogueRecorder.properties(
            tag, hashMapOf(
                "Score Displayed For Overall" to (scoreScreenViewModel.getFinalScore(
                    scoreScreenViewModel.overallScore
                )),
                "Score Displayed For Phone Use" to (scoreScreenViewModel.distractedDrivingScore / 10.0),
                "Score Displayed for Braking" to (scoreScreenViewModel.suddenBrakingScore / 10.0),
                "Score Displayed For Speeding" to (scoreScreenViewModel.highSpeedScore / 10.0),
                "Score Displayed for Time of Day" to (scoreScreenViewModel.timeOfDayScore / 10.0),
            )
        )
        }

        // Only the app bar title lives in this model; ScoreScreenTitle reads it back when the top
        // bar is drawn.
        val screenContentModel = ScoreScreenContentModel(scoreScreenViewModel.appBarTitle)

        // The picture is chosen by the current system dark-theme setting, so it changes when the
        // theme changes and the screen recomposes.
        val scoreScreenNotAvailableContentModel = ScoreScreenNotAvailableContentModel(
            title = scoreScreenViewModel.scoreNotAvailableTitle,
            body = scoreScreenViewModel.scoreNotAvailableBody,
            image = scoreScreenViewModel.fetchScoreNotAvailableImageId(
                isSystemInDarkTheme()
            )
        )

        // The distance is truncated by toInt, so 12.9 miles shows as 12, and both count labels are
        // upper-cased before display. The overall score uses the same getFinalScore value that is
        // recorded above.
        val scoreScreenScoringFactorCardContentModel = ScoreScreenScoringFactorCardContentModel(
            score = scoreScreenViewModel.getFinalScore(scoreScreenViewModel.overallScore),
            scoreOutOfLabel = scoreScreenViewModel.scoreOutOfLabel,
            scoreComment = scoreScreenViewModel.fetchScoreComment(scoreScreenViewModel.overallScore),
            updatedAt = displayUpdatedTimeAndDate(
                scoreScreenViewModel.updatedAtLabel,
                scoreScreenViewModel.timeOfCalculation,
                scoreScreenViewModel.updatedTodayLabel,
                scoreScreenViewModel.updatedYesterdayLabel
            ),
            miles = scoreScreenViewModel.totalDistanceInMiles.toInt(),
            milesLabel = scoreScreenViewModel.milesLabel.uppercase(),
            trips = scoreScreenViewModel.tripCount,
            tripsLabel = scoreScreenViewModel.tripsLabel.uppercase()
        )

        // Remembered so that both sheet states get the same TweenSpec instance with
        // ANIMATION_DURATION on every recomposition.
        val coroutineSpec = remember {
            Animatable(0f)
            TweenSpec<Float>(
                durationMillis = ANIMATION_DURATION
            )
        }

        // State for the scoring-factor drawer. With skipHalfExpanded set, show moves the sheet
        // straight to fully expanded.
        val parentDrawerState: ModalBottomSheetState = rememberModalBottomSheetState(
            ModalBottomSheetValue.Hidden,
            animationSpec = coroutineSpec,
            skipHalfExpanded = true,
        )

        // State for the help drawer, kept separate so it can be shown while the factor drawer
        // stays open.
        val childDrawerState: ModalBottomSheetState = rememberModalBottomSheetState(
            ModalBottomSheetValue.Hidden,
            animationSpec = coroutineSpec,
            skipHalfExpanded = true,
        )

        // Four rows follow the same pattern. Each row displays its score divided by 10.0, but its
        // click passes the undivided Int score to the drawer. Its uniqueId is the enum ordinal, so
        // reordering ScoringFactorIdType changes these ids.
        val scoreScreenScoringFactorsContentModel = ScoreScreenScoringFactorsContentModel(
            title = scoreScreenViewModel.scoringFactorTitleLabel,
            scoreDrawerScoringFactors = listOf(
                ScoreDrawerScoringFactorsContentModel(
                    startIcon = R.drawable.ic_scoring_factor_distracted_driving,
                    startIconColourHex = colourViewModel.fetchDistractedDrivingFactor(isSystemInDarkTheme()),
                    title = scoreScreenViewModel.distractedDrivingLabel,
                    score = scoreScreenViewModel.distractedDrivingScore / 10.0,
                    infoIcon = R.drawable.ic_information,
                    lowLabel = scoreScreenViewModel.lowLabel,
                    highLabel = scoreScreenViewModel.highLabel,
                    onClick = {
                        showBottomDrawer(
                            coroutineScope,
                            parentDrawerState,
                            ScoringFactorIdType.DISTRACTED_DRIVING,
                            scoreScreenViewModel.distractedDrivingScore
                        )
                    },
                    uniqueId = ScoringFactorIdType.DISTRACTED_DRIVING.ordinal
                ),
                ScoreDrawerScoringFactorsContentModel(
                    startIcon = R.drawable.ic_scoring_factor_high_speed,
                    startIconColourHex = colourViewModel.fetchHighSpeedFactor(isSystemInDarkTheme()),
                    title = scoreScreenViewModel.highSpeedLabel,
                    score = scoreScreenViewModel.highSpeedScore / 10.0,
                    infoIcon = R.drawable.ic_information,
                    lowLabel = scoreScreenViewModel.lowLabel,
                    highLabel = scoreScreenViewModel.highLabel,
                    onClick = {
                        showBottomDrawer(
                            coroutineScope,
                            parentDrawerState,
                            ScoringFactorIdType.HIGH_SPEED,
                            scoreScreenViewModel.highSpeedScore,
                            )
                    },
                    uniqueId = ScoringFactorIdType.HIGH_SPEED.ordinal
                ),
                ScoreDrawerScoringFactorsContentModel(
                    startIcon = R.drawable.ic_scoring_factor_sudden_braking,
                    startIconColourHex = colourViewModel.fetchSuddenBrakingFactor(isSystemInDarkTheme()),
                    title = scoreScreenViewModel.suddenBrakingLabel,
                    score = scoreScreenViewModel.suddenBrakingScore / 10.0,
                    infoIcon = R.drawable.ic_information,
                    lowLabel = scoreScreenViewModel.lowLabel,
                    highLabel = scoreScreenViewModel.highLabel,
                    onClick = {
                        showBottomDrawer(
                            coroutineScope, parentDrawerState,
                            ScoringFactorIdType.SUDDEN_BRAKING,
                            scoreScreenViewModel.suddenBrakingScore
                        )
                    },
                    uniqueId = ScoringFactorIdType.SUDDEN_BRAKING.ordinal
                ),
                ScoreDrawerScoringFactorsContentModel(
                    startIcon = R.drawable.ic_scoring_factor_time_of_day,
                    startIconColourHex = colourViewModel.fetchTimeOfDayFactor(isSystemInDarkTheme()),
                    title = scoreScreenViewModel.timeOfDayLabel,
                    score = scoreScreenViewModel.timeOfDayScore / 10.0,
                    infoIcon = R.drawable.ic_information,
                    lowLabel = scoreScreenViewModel.lowLabel,
                    highLabel = scoreScreenViewModel.highLabel,
                    onClick = {
                        showBottomDrawer(
                            coroutineScope, parentDrawerState,
                            ScoringFactorIdType.TIME_OF_DAY,
                            scoreScreenViewModel.timeOfDayScore
                        )
                    },
                    uniqueId = ScoringFactorIdType.TIME_OF_DAY.ordinal
                )
            )
        )

        // Title and body text are passed positionally, in that order.
        val scoreScreenAboutContentModel = ScoreScreenAboutContentModel(
            scoreScreenViewModel.aboutTitle,
            scoreScreenViewModel.aboutText
        )

        // The help callback opens the child sheet. The FAQ callback forwards a URL with the
        // captured context to openBrowserClient. The toolbar text colour must be non-null here,
        // because the !! operator throws otherwise.
        Display(
            scoreScreenViewModel.debugEnabled,
            setupModel,
            screenContentModel,
            scoreScreenNotAvailableContentModel,
            scoreScreenScoringFactorCardContentModel,
            scoreScreenScoringFactorsContentModel,
            scoreScreenAboutContentModel,
            parentDrawerState,
            childDrawerState,
            {
                // Called from inside the factor drawer's content, so the help sheet opens on top
                // of it.
                showHelpDrawer(coroutineScope, childDrawerState)
            },
            { url ->
                scoreDrawerViewModel.openBrowserClient(
                    context,
                    url
                )
            },
            colourViewModel.fetchToolbarText(isSystemInDarkTheme())!!
        )
    }

    /**
     * Sets the chosen factor and score on the shared ScoreDrawer before showing the sheet. That
     * way the drawer's content already reflects the tapped row while it animates in; reversing the
     * two calls could briefly show the previous factor.
     */
    @OptIn(ExperimentalMaterialApi::class)
    private fun showBottomDrawer(
        coroutineScope: CoroutineScope,
        parentDrawerState: ModalBottomSheetState,
        scoreFactorType: ScoringFactorIdType,
        score: Int
    ) {
        // show is a suspending animation, so it must run in a coroutine rather than directly in
        // the click handler.
        coroutineScope.launch {
            scoreDrawer.setScoringFactor(scoreFactorType, score)
            parentDrawerState.show()
        }
    }

    /**
     * Only the child sheet is shown; the parent sheet's state is left untouched, so closing help
     * returns to the factor drawer.
     */
    @OptIn(ExperimentalMaterialApi::class)
    private fun showHelpDrawer(
        coroutineScope: CoroutineScope,
        childDrawerState: ModalBottomSheetState
    ) {
        coroutineScope.launch {
            childDrawerState.show()
        }
    }

    /**
     * Example: with the label "Updated %1s at %2s", the today label "Today" and a time formatted
     * as "9:05 PM", the result is "Updated Today at 9:05 pm".
     */
    internal fun displayUpdatedTimeAndDate(
        updatedAtLabel: String,
        timeOfCalculation: Long,
        updatedToday: String,
        updatedYesterday: String,
    ): String {
        // Both parts come from the same timestamp; the date text is produced first, and the time
        // follows as a separate string.
        val formattedDate = formatDate(timeOfCalculation, updatedToday, updatedYesterday)
        val convertedTime = formatTime(timeOfCalculation)
        return displayFormattedLabel(updatedAtLabel, formattedDate, convertedTime)
    }

    /**
     * The millisecond value is first rendered as a date-time string in the given pattern, because
     * yesterdayTodayOrDate takes that string rather than the raw timestamp. It then picks the
     * today label, the yesterday label or a date.
     */
    private fun formatDate(updatedDate: Long, updatedToday: String, updatedYesterday: String): String {
        val date = dateAndTimeFormatter.convertFromMilliseconds(updatedDate, "yyyy-MM-dd'T'HH:mm:ss")
        return dateAndTimeFormatter.yesterdayTodayOrDate(date, updatedToday, updatedYesterday)
    }

    private fun formatTime(updatedTime: Long): String {
        // The pattern gives an unpadded 12-hour hour, minutes and an AM/PM marker, for example
        // "9:05 PM", which displayFormattedLabel then lowers.
        return dateAndTimeFormatter.convertFromMilliseconds(updatedTime, "h:mm a")
    }

    private fun displayFormattedLabel(
        label: String,
        updatedDate: String,
        convertedTime: String,
    ): String {
        // The placeholders are literal strings replaced in order. The AM/PM lowering runs on the
        // whole result, so any "AM" or "PM" in the label text or the date text is lowered as well.
        return label.replace("%1s", updatedDate)
            .replace("%2s", convertedTime)
            .replace("AM", "am")
            .replace("PM", "pm")

    }

    /**
     * Displays each of the content models as a composable onto the screen.
     * This is hoisted up to compose and is where each view should be initialised
     */
    @Composable
    @OptIn(ExperimentalMaterialApi::class)
    internal fun Display(
        debugEnabled: Boolean,
        screenSetupModel: ScoreScreenSetupModel,
        screenContentModel: ScoreScreenContentModel,
        scoreScreenNotAvailableModel: ScoreScreenNotAvailableContentModel,
        scoreScreenScoringFactorCardContentModel: ScoreScreenScoringFactorCardContentModel,
        scoreScreenScoringFactorsContentModel: ScoreScreenScoringFactorsContentModel,
        scoreScreenAboutContentModel: ScoreScreenAboutContentModel,
        parentDrawerState: ModalBottomSheetState,
        childDrawerState: ModalBottomSheetState,
        showHelpDrawer: () -> Unit,
        faqOnClick: (String) -> Unit,
        toolbarColour: String
    ) {
        // The generator turns the four content models into the list of view models that
        // ViewCreator renders inside both sheets.
        val viewCreatorList = scoreScreenViewCreatorModelGenerator.generate(
            scoreScreenScoringFactorCardContentModel, scoreScreenNotAvailableModel,
            scoreScreenScoringFactorsContentModel, scoreScreenAboutContentModel
        )
        // Built in debug mode and handed to the Scaffold, so a long press opens the debug screen
        val scaffoldModifier =
            if (debugEnabled) Modifier.pointerInput(Unit) {
                detectTapGestures(onLongPress = { screenSetupModel.viewCallback(0) })
            } else Modifier
        // The bar background follows the Material primary colour, while the text colour is
        // converted from the hex string passed in.
        Scaffold(
            modifier = scaffoldModifier,
            topBar = {
                TopAppBar(
                    title = { screenContentModel.ScoreScreenTitle() },
                    modifier = Modifier.testTag(tagAppBar),
                    backgroundColor = MaterialTheme.colors.primary,
                    contentColor = toolkitUITheme.hexToColour(toolbarColour)
                )
            },
            content = {
                Display(
                    parentDrawerState = parentDrawerState,
                    viewCreatorList = viewCreatorList,
                    paddingValues = it,
                    showHelpDrawer = showHelpDrawer,
                    childDrawerState = childDrawerState,
                    scoreDrawer = scoreDrawer,
                    scoreHelpDrawer = scoreHelpDrawer,
                    viewCreator = viewCreator,
                    faqOnclick = faqOnClick
                )
            }
        )
    }

    /**
     * The help drawer's sheet wraps the factor drawer's sheet, so the help drawer opens over the
     * factor drawer; the score views sit below both.
     */
    @Composable
    @OptIn(ExperimentalMaterialApi::class)
    private fun Display(
        parentDrawerState: ModalBottomSheetState,
        viewCreatorList: ArrayList<ViewCreatorBaseModel>,
        paddingValues: PaddingValues,
        showHelpDrawer: () -> Unit,
        childDrawerState: ModalBottomSheetState,
        scoreDrawer: ScoreDrawer,
        scoreHelpDrawer: ScoreHelpDrawer,
        viewCreator: ViewCreator,
        faqOnclick: (String) -> Unit
    ) {
        // The padding is applied only to this outer layout, and it carries over to everything
        // inside, including the inner factor sheet.
        ModalBottomSheetLayout(
            sheetState = childDrawerState,
            sheetContent = { scoreHelpDrawer.Create(faqOnclick) },
            modifier = Modifier.padding(paddingValues)
        ) {
            ModalBottomSheetLayout(
                sheetState = parentDrawerState,
                sheetContent = { scoreDrawer.Create(showHelpDrawer) }
            ) {
                // Renders the generated list beneath both sheets, so the sheets cover it when
                // shown.
                viewCreator.CreateMixed(viewCreatorList)
            }
        }
    }
}

/**
 * Scoped as an extension so the top bar lambda can read appBarTitle directly from the content
 * model.
 */
@Composable
private fun ScoreScreenContentModel.ScoreScreenTitle() {
    Text(text = appBarTitle)
}
