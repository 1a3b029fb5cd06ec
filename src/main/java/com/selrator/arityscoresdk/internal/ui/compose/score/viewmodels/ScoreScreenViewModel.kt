/*
 * Holds the Compose state for a score screen: labels read once from the configuration manager when
 * the view model is built, plus scores and trip statistics collected from repository flows in
 * coroutines launched in viewModelScope. Property initializers run top to bottom, so a value read
 * by a later initializer or collector must be declared above it. Overall and per-factor scores are
 * rebased through ScoreScreenViewModelLogic using the adjustment factor. Only the app bar title
 * also follows later configuration changes. The screen reads the state and calls the public
 * helpers to get comments, images, factor names and the displayed score.
 */
package com.selrator.arityscoresdk.internal.ui.compose.score.viewmodels

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selrator.arityscoresdk.R
import com.selrator.arityscoresdk.internal.defaults.ScoreSdkDefaults
import com.selrator.arityscoresdk.internal.enums.ScoringFactorIdType
import com.selrator.arityscoresdk.internal.repository.ScoreRepository
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import com.selrator.routelytoolkitconfigurationanalogue.external.recorder.BaseAnalogueRecorder
import kotlinx.coroutines.launch

/**
 * ViewModel for the Compose-based ScoreScreen.
 * Holds the configurable labels and the score values observed from the repository.
 */
internal class ScoreScreenViewModel(
    private val configurationManager: ConfigurationManager,
    private val repository: ScoreRepository,
    private val baseAnalogueRecorder: BaseAnalogueRecorder,
    private val scoreScreenViewModelLogic: ScoreScreenViewModelLogic
) : ViewModel() {

    /**
     * The runtime class name, used as the trace tag for the overall score log.
     */
    private val tag = javaClass.name

    /**
     * Read once at construction from configuration, false when the key is absent; it is not
     * observed afterwards.
     */
    var debugEnabled by mutableStateOf(fetchDebugEnabled())
        private set

    var appBarTitle by mutableStateOf(fetchAppBarTitle())
        private set

    /**
     * Uses the same key and default as fetchAppBarTitle, so the title starts from the fetched
     * value and each configuration change then replaces it through the callback.
     */
    private val observeAppBarTitle = viewModelScope.launch {
        configurationManager.observe(
            "language-score-navigation-title",
            { _: String, newVal: String ->
                appBarTitle = newVal
            },
            "Score"
        )
    }

    /**
     * Fetched once and never observed. It is declared above the score collectors because they read
     * it, and a collector launched in viewModelScope can begin running while the view model is
     * still being constructed.
     */
    var scoreAdjustmentFactor by mutableStateOf(fetchScoreAdjustmentFactor())
        private set

    /**
     * rawOverallScore keeps each emitted value unchanged, while overallScore holds the rebased
     * value shown on screen.
     */
    internal var rawOverallScore by mutableStateOf(0)
        private set
    internal var overallScore by mutableStateOf(0)
        private set

    /**
     * An emission of 0 leaves overallScore as it was but still sets rawOverallScore. For example,
     * emissions of 72 and then 0 leave the rebased value for 72 on screen, while the raw score
     * becomes 0. Every emission writes a trace with the raw score, the factor and the result.
     */
    private val observeOverallScoreManager = viewModelScope.launch {
        repository.overallScoreFlow
            .collect {
                rawOverallScore = it
                overallScore = if (it == 0) {
                    overallScore
                } else {
                    scoreScreenViewModelLogic.getRebasedScore(it, scoreAdjustmentFactor)
                }

                baseAnalogueRecorder.trace(
                    tag,
                    message =
                    "rebased score",
                    moreInfo = "raw overall score=$rawOverallScore | " +
                        "adjustment factor=$scoreAdjustmentFactor | " +
                        "overall score=$overallScore"
                )
            }
    }

    /**
     * Zero until the repository first emits a calculation time.
     */
    internal var timeOfCalculation by mutableStateOf(0L)
        private set

    private val observeTimeOfCalculationFlow = viewModelScope.launch {
        repository.timeOfCalculationFlow
            .collect {
                timeOfCalculation = it
            }
    }

    /**
     * These three labels, like the other labels below, are fetched once with a fallback default.
     * Later configuration changes do not reach them.
     */
    internal var updatedTodayLabel by mutableStateOf(fetchUpdatedTodayLabel())
        private set

    internal var updatedYesterdayLabel by mutableStateOf(fetchUpdatedYesterdayLabel())
        private set

    internal var updatedAtLabel by mutableStateOf(fetchUpdatedAtLabel())
        private set

    internal var distractedDrivingScore by mutableStateOf(0)
        private set

    /**
     * Unlike the overall score, a factor score is rebased even when it is 0, so each emission
     * replaces the shown value.
     */
    private val observeDistractedDrivingScore = viewModelScope.launch {
        repository.distractedDrivingScoreFlow
            .collect {
                distractedDrivingScore =
                    scoreScreenViewModelLogic.getRebasedScore(it, scoreAdjustmentFactor)
            }
    }

    internal var highSpeedScore by mutableStateOf(0)
        private set

    private val observeHighSpeedScore = viewModelScope.launch {
        repository.highSpeedScoreFlow
            .collect {
                highSpeedScore =
                    scoreScreenViewModelLogic.getRebasedScore(it, scoreAdjustmentFactor)
            }
    }

    internal var suddenBrakingScore by mutableStateOf(0)
        private set

    private val observeSuddenBrakingScore = viewModelScope.launch {
        repository.suddenBrakingScoreFlow
            .collect {
                suddenBrakingScore =
                    scoreScreenViewModelLogic.getRebasedScore(it, scoreAdjustmentFactor)
            }
    }

    internal var timeOfDayScore by mutableStateOf(0)
        private set

    private val observeTimeOfDayScoreFlow = viewModelScope.launch {
        repository.timeOfDayScoreFlow
            .collect {
                timeOfDayScore = scoreScreenViewModelLogic.getRebasedScore(it, scoreAdjustmentFactor)
            }
    }

    internal var tripCount by mutableStateOf(0)
        private set

    /**
     * The trip count, distance and event total are copied as emitted, with no rebasing.
     */
    private val observeTripCountFlow = viewModelScope.launch {
        repository.tripCountFlow
            .collect {
                tripCount = it
            }
    }

    internal var totalDistanceInMiles by mutableStateOf(0.0)
        private set

    private val observeTotalDistanceInMilesFlow = viewModelScope.launch {
        repository.totalDistanceInMilesFlow
            .collect {
                totalDistanceInMiles = it
            }
    }

    internal var eventTotal by mutableStateOf(0)
        private set

    private val observeEventTotalFlow = viewModelScope.launch {
        repository.eventTotalFlow
            .collect {
                eventTotal = it
            }
    }

    internal var scoreNotAvailableTitle by mutableStateOf(fetchScoreNotAvailableTitle())
        private set

    internal var scoreNotAvailableBody by mutableStateOf(fetchScoreNotAvailableBody())
        private set

    internal var scoreOutOfLabel by mutableStateOf(fetchScoreOutOfLabel())
        private set

    internal var miles by mutableStateOf(fetchMiles())
        private set
    internal var milesLabel by mutableStateOf(fetchMilesLabel())
        private set

    internal var trips by mutableStateOf(fetchTrips())
        private set
    internal var tripsLabel by mutableStateOf(fetchTripsLabel())
        private set

    internal var scoringFactorTitleLabel by mutableStateOf(fetchScoringFactorTitleLabel())
        private set
    internal var distractedDrivingLabel by mutableStateOf(fetchDistractedDrivingLabel())
        private set
    internal var highSpeedLabel by mutableStateOf(fetchHighSpeedLabel())
        private set
    internal var suddenBrakingLabel by mutableStateOf(fetchSuddenBrakingLabel())
        private set
    internal var timeOfDayLabel by mutableStateOf(fetchTimeOfDayLabel())
        private set
    internal var lowLabel by mutableStateOf(fetchLowLabel())
        private set
    internal var highLabel by mutableStateOf(fetchHighLabel())
        private set
    internal var aboutTitle by mutableStateOf(fetchAboutTitle())
        private set
    internal var aboutText by mutableStateOf(fetchAboutText())
        private set

    private fun fetchDebugEnabled() =
        configurationManager.fetch(
            key = "debug-facility-enabled",
            defaultValue = false
        )

    private fun fetchAppBarTitle() =
        configurationManager.fetch(
            key = "language-score-navigation-title",
            defaultValue = "Score"
        )

    private fun fetchScoreAdjustmentFactor() =
        configurationManager.fetch(
            key = "score-adjustment-factor",
            defaultValue = ScoreSdkDefaults.NonLanguage.Doubles.ADJUSTMENT_FACTOR
        )

    private fun fetchUpdatedTodayLabel() =
        configurationManager.fetch("language-score-today", "today")

    private fun fetchUpdatedYesterdayLabel() =
        configurationManager.fetch("language-score-yesterday", "yesterday")

    /**
     * The default text carries two placeholders that the caller fills by formatting this string.
     */
    private fun fetchUpdatedAtLabel() =
        configurationManager.fetch("language-score-updated-at", "Updated %1s at %2s")

    private fun fetchScoreNotAvailableTitle() =
        configurationManager.fetch(
            "language-score-score-not-available-title",
            "We're on our way"
        )

    private fun fetchScoreNotAvailableBody() =
        configurationManager.fetch(
            "language-score-score-not-available-body",
            "The best part of a trip is getting to know each other.\n\nKeep focused on the road and your app permissions on. Check back in a week, your score should be ready to go."
        )

    private fun fetchScoreOutOfLabel() =
        configurationManager.fetch(
            "language-score-out-of-ten",
            "OUT OF 10"
        )

    /**
     * The logic object picks both the key and its default from the score, so a missing key still
     * falls back to a comment that matches that score.
     */
    fun fetchScoreComment(overallScore: Int) =
        configurationManager.fetch(
            scoreScreenViewModelLogic.scoreCommentKey(overallScore),
            scoreScreenViewModelLogic.scoreCommentDefault(overallScore)
        )

    /**
     * Returns a drawable resource id rather than configured text, chosen only by the dark mode
     * flag.
     */
    fun fetchScoreNotAvailableImageId(isDarkMode: Boolean): Int =
        if (isDarkMode) {
            R.drawable.ic_score_not_ready_dark
        } else {
            R.drawable.ic_score_not_ready_light
        }

    private fun fetchMilesLabel() =
        configurationManager.fetch("language-common-miles", "Miles")

    private fun fetchTripsLabel() =
        configurationManager.fetch("language-common-trips", "Trips")

    private fun fetchScoringFactorTitleLabel() =
        configurationManager.fetch(
            "language-score-scoring-factors-title",
            "Scoring Factors"
        )

    private fun fetchDistractedDrivingLabel() =
        configurationManager.fetch("language-common-distracted-driving", "Phone use")

    private fun fetchHighSpeedLabel() =
        configurationManager.fetch("language-common-high-speed", "High speed")

    private fun fetchSuddenBrakingLabel() =
        configurationManager.fetch("language-common-sudden-braking", "Sudden braking")

    private fun fetchTimeOfDayLabel() =
        configurationManager.fetch("language-score-time-of-day-title", "Time of day")

    private fun fetchLowLabel() =
        configurationManager.fetch("language-score-low-scoring-factor-label", "Take it Easy")

    private fun fetchHighLabel() =
        configurationManager.fetch("language-score-high-scoring-factor-label", "Excellent")

    private fun fetchAboutTitle() =
        configurationManager.fetch(
            "language-score-about-your-score-title",
            "About your score"
        )

    /**
     * The fetched text is formatted with the four factor labels, so configured text can embed them
     * through format specifiers. This initializer must stay below those labels, or it would read
     * delegates that are not yet initialized. The default text has no specifiers, so it comes back
     * unchanged.
     */
    private fun fetchAboutText() =
        configurationManager.fetch(
            "language-score-about-your-score-body",
            "Our goal is to help you understand your driving habits and assess your typical driving style. Your driving score is calculated based on 365 days of driving data (miles, trips, and events) and is updated regularly.\n\nYour score is based on\u202fseveral factors including phone use, high speed, sudden braking, and time of day."
        ).format(distractedDrivingLabel, highSpeedLabel, suddenBrakingLabel, timeOfDayLabel)

    /**
     * Returns fixed English names that ignore the configured labels. Because the when is an
     * exhaustive expression over the enum, a new ScoringFactorIdType constant will not compile
     * until it gets a branch here.
     */
    internal fun mapScoringFactorCodeToName(selectedFactor: ScoringFactorIdType): String {
        return when (selectedFactor) {
            ScoringFactorIdType.DISTRACTED_DRIVING -> "Phone Use"
            ScoringFactorIdType.HIGH_SPEED -> "Speeding"
            ScoringFactorIdType.SUDDEN_BRAKING -> "Braking"
            ScoringFactorIdType.TIME_OF_DAY -> "Time of Day"
        }
    }

    /**
     * Divides by 10, and divides again if the result is still above 10. For example, 85 gives 8.5
     * and 950 gives 95.0 and then 9.5, while 100 gives exactly 10.0, which is not above 10, so it
     * stays.
     */
    fun getFinalScore(originalScore: Int): Double {
        var finalScore = originalScore.toDouble() / 10
        if (finalScore > 10) {
            // a value above 10 is scaled down by another factor of 10
            finalScore /= 10
        }
        return finalScore
    }

    private fun fetchMiles() = 0
    private fun fetchTrips() = 0
}
