/*
 * Holds the Compose state for a drawer that shows one driving score factor: its header title, icon
 * and tint, chart texts and colours, explanation, band message, event history and help texts. Each
 * text starts from ConfigurationManager.fetch with a built-in fallback, and an observe coroutine
 * launched in viewModelScope keeps it current; those coroutines are cancelled when the view model
 * is cleared. Each event history arrives from a ScoreRepository flow and is stored in a field of
 * its own. refreshSelectedScoringFactor copies the values for the chosen ScoringFactorIdType and
 * score into the unprefixed fields the UI reads, and eventHistory follows the selected factor.
 * refreshColourThemeForChart switches the chart and arrow colours between the light and dark
 * configuration keys. All exposed values are Compose snapshot state, so composables that read them
 * recompose when they change.
 */
package com.selrator.arityscoresdk.internal.ui.compose.score.viewmodels

import android.content.Context
import android.net.Uri
import androidx.browser.customtabs.CustomTabsIntent
import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.compose.ui.graphics.Color
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selrator.arityscoresdk.R
import com.selrator.arityscoresdk.external.constants.ScoreScreenConstants.ScoreScreen.MessageBand.MESSAGE_MIDDLE_BAND_THRESHOLD
import com.selrator.arityscoresdk.external.constants.ScoreScreenConstants.ScoreScreen.MessageBand.MESSAGE_TOP_BAND_THRESHOLD
import com.selrator.arityscoresdk.internal.enums.ScoringFactorIdType
import com.selrator.arityscoresdk.internal.repository.ScoreRepository
import com.selrator.arityscoresdk.internal.repository.datastore.models.ScoringFactorEventHistoryModel
import com.selrator.arityscoresdk.internal.ui.compose.common.viewModels.ScoreColoursViewModel
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import kotlinx.coroutines.launch

/**
 * Uses the repository for the history flows, the colour view model for factor tints and line
 * colours, and the configuration manager for every text and theme colour. All three are read from
 * property initializers, so they must be usable as soon as the constructor runs.
 */
internal class ScoreDrawerViewModel(
    private val repository: ScoreRepository,
    private val coloursViewModel: ScoreColoursViewModel,
    private val configurationManager: ConfigurationManager
) : ViewModel() {

    /**
     * Stays false until refreshColourThemeForChart sets it. Every initializer below that reads it,
     * including the colour key getters and faqDropDownArrow, therefore sees false, so starting
     * colours come from the light keys.
     */
    private var isDarkMode: Boolean = false

    /**
     * Used until the first refreshSelectedScoringFactor call. The history collectors compare
     * against this value, so before any selection only the high-speed collector pushes its data
     * into eventHistory.
     */
    private var selectedScoringFactor = ScoringFactorIdType.HIGH_SPEED
    private var selectedScoringFactorScore = 50

    /**
     * Shows the pattern used by every configurable text here. fetch gives a starting value, or the
     * built-in fallback, so the UI has text at once. A matching observe coroutine then overwrites
     * the value as configuration updates arrive. The private setter keeps all writes inside the
     * view model.
     */
    var networkError: String by mutableStateOf(
        configurationManager.fetch(
            "language-common-network-error",
            "Looks like you're not connected to a network. Connect to your Wi-fi or your mobile network and try again."
        )
    )
        private set

    /**
     * The callback ignores the key argument and stores the data as is. Its fallback text matches
     * the fetch fallback, so both paths agree. viewModelScope runs on the main thread and may
     * start the coroutine during construction. For that reason each observe job is declared after
     * the property its callback writes.
     */
    private val observeNetworkError = viewModelScope.launch {
        configurationManager.observe(
            "language-common-network-error",
            { _, data -> networkError = data },
            "Looks like you're not connected to a network. Connect to your Wi-fi or your mobile network and try again."
        )
    }

    //region Header
    var howYouAreDoingTitle: String by mutableStateOf(
        configurationManager.fetch(
            "language-score-how-you-are-doing-title",
            "How you're doing"
        )
    )
        private set

    private val observeHowYouAreDoingTitle = viewModelScope.launch {
        configurationManager.observe(
            "language-score-how-you-are-doing-title",
            { _, data -> howYouAreDoingTitle = data },
            "How you're doing"
        )
    }

    /**
     * Both scale labels are exposed as they are, and nothing in this class chooses between them.
     */
    var lowScoringFactorLabel: String by mutableStateOf(
        configurationManager.fetch(
            "language-score-low-scoring-factor-label",
            "Take it Easy"
        )
    )
        private set

    private val observeLowScoringFactorLabel = viewModelScope.launch {
        configurationManager.observe(
            "language-score-low-scoring-factor-label",
            { _, data -> lowScoringFactorLabel = data },
            "Take it Easy"
        )
    }

    var highScoringFactorLabel: String by mutableStateOf(
        configurationManager.fetch(
            "language-score-high-scoring-factor-label",
            "Excellent"
        )

    )
        private set

    private val observeHighScoringFactorLabel = viewModelScope.launch {
        configurationManager.observe(
            "language-score-high-scoring-factor-label",
            { _, data -> highScoringFactorLabel = data },
            "Excellent"
        )
    }

    /**
     * The per-factor header titles are private. refreshTitle copies one of them into title, so a
     * configuration update that arrives after a selection reaches title only on the next
     * refreshSelectedScoringFactor call.
     */
    private var distractedDrivingTitle: String by mutableStateOf(
        configurationManager.fetch(
            "language-common-distracted-driving",
            "Phone use"
        )
    )

    private val observeDistractedDrivingTitle = viewModelScope.launch {
        configurationManager.observe(
            "language-common-distracted-driving",
            { _, data -> distractedDrivingTitle = data },
            "Phone use"
        )
    }

    private var highSpeedTitle: String by mutableStateOf(
        configurationManager.fetch(
            "language-common-high-speed",
            "High speed"
        )
    )

    private val observeHighSpeedTitle = viewModelScope.launch {
        configurationManager.observe(
            "language-common-high-speed",
            { _, data -> highSpeedTitle = data },
            "High speed"
        )
    }

    private var suddenBrakingTitle: String by mutableStateOf(
        configurationManager.fetch(
            "language-common-sudden-braking",
            "Sudden braking"
        )
    )

    private val observeSuddenBrakingTitle = viewModelScope.launch {
        configurationManager.observe(
            "language-common-sudden-braking",
            { _, data -> suddenBrakingTitle = data },
            "Sudden braking"
        )
    }

    private var timeOfDayTitle: String by mutableStateOf(
        configurationManager.fetch(
            "language-score-time-of-day-title",
            "Time of day"
        )
    )

    private val observeTimeOfDayTitle = viewModelScope.launch {
        configurationManager.observe(
            "language-score-time-of-day-title",
            { _, data -> timeOfDayTitle = data },
            "Time of day"
        )
    }

    /**
     * Stays empty until the first refreshSelectedScoringFactor call fills it from the selected
     * factor.
     */
    var title by mutableStateOf("")
        private set

    /**
     * Starts on the distracted-driving drawable; refreshIcon replaces it on each selection.
     */
    var icon by mutableStateOf(R.drawable.ic_scoring_factor_distracted_driving_drawer)
        private set

    /**
     * Starts with the light-mode time-of-day tint, because isDarkMode is still false during
     * construction. refreshColourThemeForChart does not touch it, so a tint picked under one theme
     * remains until the next factor selection.
     */
    var iconTint by mutableStateOf(coloursViewModel.fetchTimeOfDayFactor(isDarkMode))
        private set
    //endregion

    //region Chart
    var distractedDrivingChartTitle by mutableStateOf(
        configurationManager.fetch(
            "language-score-distracted-driving-chart-title",
            "Phone use history"
        )
    )
        private set

    /**
     * The chart titles and subtitles for each factor follow the fetch-and-observe pattern. Only
     * the selected factor's text is copied into chartTitle or chartSubtitle.
     */
    private val observeDistractedDrivingChartTitle = viewModelScope.launch {
        configurationManager.observe(
            "language-score-distracted-driving-chart-title",
            { _, data -> distractedDrivingChartTitle = data },
            "Phone use history"
        )
    }

    var highSpeedChartTitle by mutableStateOf(
        configurationManager.fetch(
            "language-score-high-speed-chart-title",
            "High speed history"
        )
    )
        private set

    private val observeHighSpeedChartTitle = viewModelScope.launch {
        configurationManager.observe(
            "language-score-high-speed-chart-title",
            { _, data -> highSpeedChartTitle = data },
            "High speed history"
        )
    }

    var suddenBrakingChartTitle by mutableStateOf(
        configurationManager.fetch(
            "language-score-sudden-braking-chart-title",
            "Sudden braking history"
        )
    )
        private set

    private val observeSuddenBrakingChartTitle = viewModelScope.launch {
        configurationManager.observe(
            "language-score-sudden-braking-chart-title",
            { _, data -> suddenBrakingChartTitle = data },
            "Sudden braking history"
        )
    }

    var timeOfDayChartTitle by mutableStateOf("")
        private set

    /**
     * chartTitle, chartSubtitle, explanationTitle, explanationBody and scoreMessage are copies
     * picked by selectedScoringFactor. They do not follow later updates to the per-factor texts
     * until the selection is refreshed again.
     */
    var chartTitle by mutableStateOf("")
        private set

    var distractedDrivingChartSubtitle by mutableStateOf(
        configurationManager.fetch(
            "language-score-distracted-driving-chart-subtitle",
            "See how many phone use events you\u2019ve had over the past few months."
        )
    )
        private set

    private val observeDistractedDrivingChartSubtitle = viewModelScope.launch {
        configurationManager.observe(
            "language-score-distracted-driving-chart-subtitle",
            { _, data -> distractedDrivingChartSubtitle = data },
            "See how many phone use events you\u2019ve had over the past few months."
        )
    }

    var highSpeedChartSubtitle by mutableStateOf(
        configurationManager.fetch(
            "language-score-high-speed-chart-subtitle",
            "See how many miles you've traveled at high speeds over the past few months."
        )
    )
        private set

    private val observeHighSpeedChartSubtitle = viewModelScope.launch {
        configurationManager.observe(
            "language-score-high-speed-chart-subtitle",
            { _, data -> highSpeedChartSubtitle = data },
            "See how many miles you've traveled at high speeds over the past few months."
        )
    }

    var suddenBrakingChartSubtitle by mutableStateOf(
        configurationManager.fetch(
            "language-score-sudden-braking-chart-subtitle",
            "See how many sudden braking events you\u2019ve had over the past few months."
        )
    )
        private set

    private val observeSuddenBrakingChartSubtitle = viewModelScope.launch {
        configurationManager.observe(
            "language-score-sudden-braking-chart-subtitle",
            { _, data -> suddenBrakingChartSubtitle = data },
            "See how many sudden braking events you\u2019ve had over the past few months."
        )
    }

    var timeOfDayChartSubtitle by mutableStateOf("")
        private set

    var chartSubtitle by mutableStateOf("")
        private set

    /**
     * Stays black until refreshColourThemeForChart parses the selected factor's colour.
     * refreshSelectedScoringFactor does not set it, so after a factor change the line colour
     * catches up only when the theme refresh runs again.
     */
    var chartLineColour by mutableStateOf(Color.Black)
        private set

    /**
     * The starting value comes from the light primary-text key, because isDarkMode is false during
     * construction.
     */
    var chartAxisColour: String by mutableStateOf(fetchChartAxisColour())
        private set
    /**
     * chartAxisColourKey is read once, when observe is called, so this job watches the key chosen
     * at construction. The callback also writes only while light mode is set, so in dark mode the
     * axis colour changes only through refreshColourThemeForChart. It applies the same
     * six-character trim as fetchChartAxisColour, so both paths give the same shape.
     */
    private val observeChartAxisColour = viewModelScope.launch {
        configurationManager.observe(
            chartAxisColourKey,
            { _, data -> if (!isDarkMode) chartAxisColour = "#" + data.takeLast(6) },
            "#FF022C45"
        )
    }

    var chartBackgroundColour: String by mutableStateOf(fetchChartBackgroundColour())
        private set
    /**
     * Uses the same scheme as the axis colour: the light key is chosen once at construction,
     * values are trimmed to "#" plus six characters, and observed updates apply only while light
     * mode is set.
     */
    private val observeChartBackgroundColour = viewModelScope.launch {
        configurationManager.observe(
            chartBackgroundColourKey,
            { _, data -> if (!isDarkMode) chartBackgroundColour = "#" + data.takeLast(6) },
            "#FFEFF0F2"
        )
    }

    /**
     * Holds two format strings, each with a %s slot for the count. refreshChartValueLabel sets
     * them; both stay empty before the first selection.
     */
    var chartValueLabel: Pair<String, String> by mutableStateOf(Pair("", ""))
        private set
    //endregion

    //region Explanation
    var distractedDrivingExplanationTitle: String by mutableStateOf(
        configurationManager.fetch(
            "language-score-distracted-driving-explanation-title",
            "What is phone use?"
        )
    )
        private set

    /**
     * The explanation texts for each factor are kept current here. refreshExplanationTitle and
     * refreshExplanationBody copy the selected factor's pair into explanationTitle and
     * explanationBody.
     */
    private val observeDistractedDrivingExplanationTitle = viewModelScope.launch {
        configurationManager.observe(
            "language-score-distracted-driving-explanation-title",
            { _, data -> distractedDrivingExplanationTitle = data },
            "What is phone use?"
        )
    }

    var highSpeedExplanationTitle: String by mutableStateOf(
        configurationManager.fetch(
            "language-score-high-speed-explanation-title",
            "What is high speed?"
        )
    )
        private set

    private val observeHighSpeedExplanationTitle = viewModelScope.launch {
        configurationManager.observe(
            "language-score-high-speed-explanation-title",
            { _, data -> highSpeedExplanationTitle = data },
            "What is high speed?"
        )
    }

    var suddenBrakingExplanationTitle: String by mutableStateOf(
        configurationManager.fetch(
            "language-score-sudden-braking-explanation-title",
            "What is sudden braking?"
        )
    )
        private set

    private val observeSuddenBrakingExplanationTitle = viewModelScope.launch {
        configurationManager.observe(
            "language-score-sudden-braking-explanation-title",
            { _, data -> suddenBrakingExplanationTitle = data },
            "What is sudden braking?"
        )
    }

    var timeOfDayExplanationTitle: String by mutableStateOf(
        configurationManager.fetch(
            "language-score-time-of-day-explanation-title",
            "What is time of day?"
        )
    )
        private set

    private val observeTimeOfDayExplanationTitle = viewModelScope.launch {
        configurationManager.observe(
            "language-score-time-of-day-explanation-title",
            { _, data -> timeOfDayExplanationTitle = data },
            "What is time of day?"
        )
    }

    /**
     * Set only on selection, like chartTitle, so it stays empty before the first
     * refreshSelectedScoringFactor call.
     */
    var explanationTitle by mutableStateOf("")
        private set

    var distractedDrivingExplanationBody: String by mutableStateOf(
        configurationManager.fetch(
            "language-score-distracted-driving-explanation-body",
            "Phone use means using your phone while driving - activities like making or accepting phone calls, texting, or actively using apps. Try setting up your music or navigation apps before you drive."
        )
    )
        private set

    private val observeDistractedDrivingExplanationBody = viewModelScope.launch {
        configurationManager.observe(
            "language-score-distracted-driving-explanation-body",
            { _, data -> distractedDrivingExplanationBody = data },
            "Phone use means using your phone while driving - activities like making or accepting phone calls, texting, or actively using apps. Try setting up your music or navigation apps before you drive."
        )
    }

    var highSpeedExplanationBody: String by mutableStateOf(
        configurationManager.fetch(
            "language-score-high-speed-explanation-body",
            "High speed represents distance driven at speeds above 80 mph. Being conscious of your speed can help lower your risks on the road."
        )
    )
        private set

    private val observeHighSpeedExplanationBody = viewModelScope.launch {
        configurationManager.observe(
            "language-score-high-speed-explanation-body",
            { _, data -> highSpeedExplanationBody = data },
            "High speed represents distance driven at speeds above 80 mph. Being conscious of your speed can help lower your risks on the road."
        )
    }

    var suddenBrakingExplanationBody: String by mutableStateOf(
        configurationManager.fetch(
            "language-score-sudden-braking-explanation-body",
            "Sudden braking is when we detect a short period of rapid deceleration. Stay alert, maintain a safe following distance, and drive defensively to avoid situations requiring sudden braking."
        )
    )
        private set

    private val observeSuddenBrakingExplanationBody = viewModelScope.launch {
        configurationManager.observe(
            "language-score-sudden-braking-explanation-body",
            { _, data -> suddenBrakingExplanationBody = data },
            "Sudden braking is when we detect a short period of rapid deceleration. Stay alert, maintain a safe following distance, and drive defensively to avoid situations requiring sudden braking."
        )
    }

    var timeOfDayExplanationBody: String by mutableStateOf(
        configurationManager.fetch(
            "language-score-time-of-day-explanation-body",
            "Certain times of day, especially late at night can make driving difficult, stressful, or impact your reaction times. If you have to drive during less safe hours, stay alert and limit distractions."
        )
    )
        private set

    private val observeTimeOfDayExplanationBody = viewModelScope.launch {
        configurationManager.observe(
            "language-score-time-of-day-explanation-body",
            { _, data -> timeOfDayExplanationBody = data },
            "Certain times of day, especially late at night can make driving difficult, stressful, or impact your reaction times. If you have to drive during less safe hours, stay alert and limit distractions."
        )
    }

    var explanationBody by mutableStateOf("")
        private set
    //endregion

    //region Message
    var distractedDrivingScoreMessage80AndAbove: String by mutableStateOf(
        configurationManager.fetch(
            "language-score-distracted-driving-score-message-80-and-above",
            "Nicely done! Being focused on the road instead of your phone really makes a difference for you and those around you."
        )
    )
        private set
    /**
     * Each factor has three band messages, each with its own fetch and observe pair. The numbers
     * in the key names are only text. The limits actually applied are MESSAGE_TOP_BAND_THRESHOLD
     * and MESSAGE_MIDDLE_BAND_THRESHOLD in the refresh methods below.
     */
    private val observeDistractedDrivingScoreMessage80AndAboveManager = viewModelScope.launch {
        configurationManager.observe(
            "language-score-distracted-driving-score-message-80-and-above",
            { _, data -> distractedDrivingScoreMessage80AndAbove = data },
            "Nicely done! Being focused on the road instead of your phone really makes a difference for you and those around you."
        )
    }

    var highSpeedScoreMessage80AndAbove: String by mutableStateOf(
        configurationManager.fetch(
            "language-score-high-speed-score-message-80-and-above",
            "Great job! By managing your speed, you're helping to make the roads safer for everyone."
        )
    )
        private set
    private val observeHighSpeedScoreMessage80AndAboveManager = viewModelScope.launch {
        configurationManager.observe(
            "language-score-high-speed-score-message-80-and-above",
            { _, data -> highSpeedScoreMessage80AndAbove = data },
            "Great job! By managing your speed, you're helping to make the roads safer for everyone."
        )
    }

    var suddenBrakingScoreMessage80AndAbove: String by mutableStateOf(
        configurationManager.fetch(
            "language-score-sudden-braking-score-message-80-and-above",
            "Super! You're giving yourself the time and space needed to brake nice and easy."
        )
    )
        private set

    private val observeSuddenBrakingScoreMessage80AndAboveManager = viewModelScope.launch {
        configurationManager.observe(
            "language-score-sudden-braking-score-message-80-and-above",
            { _, data -> suddenBrakingScoreMessage80AndAbove = data },
            "Super! You're giving yourself the time and space needed to brake nice and easy."
        )
    }

    var timeOfDayScoreMessage80AndAbove: String by mutableStateOf(
        configurationManager.fetch(
            "language-score-time-of-day-score-message-80-and-above",
            "Alright! It can be hard to avoid rush hour and late-night trips, but you're doing a great job."
        )
    )
        private set

    private val observeTimeOfDayScoreMessage80AndAboveManager = viewModelScope.launch {
        configurationManager.observe(
            "language-score-time-of-day-score-message-80-and-above",
            { _, data -> timeOfDayScoreMessage80AndAbove = data },
            "Alright! It can be hard to avoid rush hour and late-night trips, but you're doing a great job."
        )
    }

    var distractedDrivingScoreMessage40To79: String by mutableStateOf(
        configurationManager.fetch(
            "language-score-distracted-driving-score-message-40-to-79",
            "Multi-tasking happens. But for non-urgent messages and calls, stay safe and let it wait until you arrive at your destination."
        )
    )
        private set

    private val observeDistractedDrivingScoreMessage40To79Manager = viewModelScope.launch {
        configurationManager.observe(
            "language-score-distracted-driving-score-message-40-to-79",
            { _, data -> distractedDrivingScoreMessage40To79 = data },
            "Multi-tasking happens. But for non-urgent messages and calls, stay safe and let it wait until you arrive at your destination."
        )
    }

    var highSpeedScoreMessage40To79: String by mutableStateOf(
        configurationManager.fetch(
            "language-score-high-speed-score-message-40-to-79",
            "Slow and steady. Keep an eye on your speed while driving and help make the road a safer place."
        )
    )
        private set

    private val observeHighSpeedScoreMessage40To79Manager = viewModelScope.launch {
        configurationManager.observe(
            "language-score-high-speed-score-message-40-to-79",
            { _, data -> highSpeedScoreMessage40To79 = data },
            "Slow and steady. Keep an eye on your speed while driving and help make the road a safer place."
        )
    }

    var suddenBrakingScoreMessage40To79: String by mutableStateOf(
        configurationManager.fetch(
            "language-score-sudden-braking-score-message-40-to-79",
            "Not bad! Being alert and anticipating when to stop reduces your risk and keeps those around you safe."
        )
    )
        private set

    private val observeSuddenBrakingScoreMessage40To79Manager = viewModelScope.launch {
        configurationManager.observe(
            "language-score-sudden-braking-score-message-40-to-79",
            { _, data -> suddenBrakingScoreMessage40To79 = data },
            "Not bad! Being alert and anticipating when to stop reduces your risk and keeps those around you safe."
        )
    }

    var timeOfDayScoreMessage40To79: String by mutableStateOf(
        configurationManager.fetch(
            "language-score-time-of-day-score-message-40-to-79",
            "It can be tough to change your schedule, but driving during the day and outside of rush hour can make your trips less risky."
        )
    )
        private set

    private val observeTimeOfDayScoreMessage40To79Manager = viewModelScope.launch {
        configurationManager.observe(
            "language-score-time-of-day-score-message-40-to-79",
            { _, data -> timeOfDayScoreMessage40To79 = data },
            "It can be tough to change your schedule, but driving during the day and outside of rush hour can make your trips less risky."
        )
    }

    var distractedDrivingScoreMessageBelow40: String by mutableStateOf(
        configurationManager.fetch(
            "language-score-distracted-driving-score-message-below-40",
            "Your phone could use a break. Stay safe and keep your eyes on the road."
        )
    )
        private set

    private val observeDistractedDrivingScoreMessageBelow40Manager = viewModelScope.launch {
        configurationManager.observe(
            "language-score-distracted-driving-score-message-below-40",
            { _, data -> distractedDrivingScoreMessageBelow40 = data },
            "Your phone could use a break. Stay safe and keep your eyes on the road."
        )
    }

    var highSpeedScoreMessageBelow40: String by mutableStateOf(
        configurationManager.fetch(
            "language-score-high-speed-score-message-below-40",
            "If you keep your speed under 80, you'll still get where you're going and help make the road a safer place."
        )
    )
        private set

    private val observeHighSpeedScoreMessageBelow40Manager = viewModelScope.launch {
        configurationManager.observe(
            "language-score-high-speed-score-message-below-40",
            { _, data -> highSpeedScoreMessageBelow40 = data },
            "If you keep your speed under 80, you'll still get where you're going and help make the road a safer place."
        )
    }

    var suddenBrakingScoreMessageBelow40: String by mutableStateOf(
        configurationManager.fetch(
            "language-score-sudden-braking-score-message-below-40",
            "Be gentle on your brakes. Give yourself space when stopping to reduce your risk on the road."
        )
    )
        private set

    private val observeSuddenBrakingScoreMessageBelow40Manager = viewModelScope.launch {
        configurationManager.observe(
            "language-score-sudden-braking-score-message-below-40",
            { _, data -> suddenBrakingScoreMessageBelow40 = data },
            "Be gentle on your brakes. Give yourself space when stopping to reduce your risk on the road."
        )
    }

    var timeOfDayScoreMessageBelow40: String by mutableStateOf(
        configurationManager.fetch(
            "language-score-time-of-day-score-message-below-40",
            "You can't always help when you need to drive, but keep in mind the roads are safest during the day and outside of rush hour."
        )
    )
        private set

    private val observeTimeOfDayScoreMessageBelow40Manager = viewModelScope.launch {
        configurationManager.observe(
            "language-score-time-of-day-score-message-below-40",
            { _, data -> timeOfDayScoreMessageBelow40 = data },
            "You can't always help when you need to drive, but keep in mind the roads are safest during the day and outside of rush hour."
        )
    }

    /**
     * Holds the band message of the selected factor, picked in refreshScoreMessage.
     */
    var scoreMessage: String by mutableStateOf("")
        private set

    /**
     * Holds one band message per factor. All four are computed from the single selected score, not
     * from each factor's own score.
     */
    var distractedDrivingMessage by mutableStateOf("")
        private set
    var highSpeedMessage by mutableStateOf("")
        private set
    var suddenBrakingMessage by mutableStateOf("")
        private set
    var timeOfDayMessage by mutableStateOf("")
        private set
    //endregion

    //region History
    /**
     * The history shown in the chart. It holds the same model instance as the selected factor's
     * history field.
     * Declared before the history collectors below, which set it as soon as a stored history
     * arrives.
     */
    var eventHistory by mutableStateOf(
        ScoringFactorEventHistoryModel()
    )
        private set

    /**
     * Holds the latest stored history for each factor. Its collector replaces the model on each
     * emission, and it starts as a default-constructed model.
     */
    var distractedDrivingScoreFactorEventHistory by mutableStateOf(
        ScoringFactorEventHistoryModel()
    )
        private set

    /**
     * Collects for the life of viewModelScope. eventHistory is refreshed only while this factor is
     * selected. An emission for another factor updates only its own field, and that field is read
     * when its factor is selected.
     */
    private val observeDistractedDrivingScoreFactorEventHistory = viewModelScope.launch {
        repository.distractedDrivingEventHistoryFlow.collect {
            distractedDrivingScoreFactorEventHistory = it
            if (selectedScoringFactor == ScoringFactorIdType.DISTRACTED_DRIVING) {
                refreshEventHistory()
            }
        }
    }

    var highSpeedScoreFactorEventHistory by mutableStateOf(
        ScoringFactorEventHistoryModel()
    )
        private set

    /**
     * With the default HIGH_SPEED selection, this collector's emissions reach eventHistory even
     * before refreshSelectedScoringFactor is called.
     */
    private val observeHighSpeedScoreFactorEventHistory = viewModelScope.launch {
        repository.highSpeedEventHistoryFlow.collect {
            highSpeedScoreFactorEventHistory = it
            if (selectedScoringFactor == ScoringFactorIdType.HIGH_SPEED) {
                refreshEventHistory()
            }
        }
    }

    var suddenBrakingScoreFactorEventHistory by mutableStateOf(
        ScoringFactorEventHistoryModel()
    )
        private set

    private val observeSuddenBrakingScoreFactorEventHistory = viewModelScope.launch {
        repository.suddenBrakingEventHistoryFlow.collect {
            suddenBrakingScoreFactorEventHistory = it
            if (selectedScoringFactor == ScoringFactorIdType.SUDDEN_BRAKING) {
                refreshEventHistory()
            }
        }
    }

    var timeOfDayScoreFactorEventHistory by mutableStateOf(
        ScoringFactorEventHistoryModel()
    )
        private set

    /**
     * Holds a fixed drawable resource id, neither configured nor themed.
     */
    val clickableHelpIcon = R.drawable.ic_help
    //endregion

    //region Help
    var helpDrawerTitle: String by mutableStateOf(
        configurationManager.fetch(
            "language-score-factor-faq-title",
            "Questions about your data?"
        )
    )
        private set

    /**
     * The help drawer texts are exposed directly and do not depend on the selected factor or the
     * theme.
     */
    private val observeHelpDrawerTitle = viewModelScope.launch {
        configurationManager.observe(
            "language-score-factor-faq-title",
            { _, data -> helpDrawerTitle = data },
            "Questions about your data?"
        )
    }

    var helpDrawerQuestion1: String by mutableStateOf(
        configurationManager.fetch(
            "language-score-factor-faq-question-1",
            "Why is my data missing?"
        )
    )
        private set

    private val observeHelpDrawerQuestion1 = viewModelScope.launch {
        configurationManager.observe(
            "language-score-factor-faq-question-1",
            { _, data -> helpDrawerQuestion1 = data },
            "Why is my data missing?"
        )
    }

    var helpDrawerAnswer1: String by mutableStateOf(
        configurationManager.fetch(
            "language-score-factor-faq-answer-1",
            "When you reinstall the app, we're only able to display 60 days of historical data. Moving forward, your ongoing data will continue to be collected and saved as you use the app."
        )
    )
        private set

    private val observeHelpDrawerAnswer1 = viewModelScope.launch {
        configurationManager.observe(
            "language-score-factor-faq-answer-1",
            { _, data -> helpDrawerAnswer1 = data },
            "When you reinstall the app, we're only able to display 60 days of historical data. Moving forward, your ongoing data will continue to be collected and saved as you use the app."
        )
    }

    var helpDrawerFAQInfoTitle: String by mutableStateOf(
        configurationManager.fetch(
            "language-crash-alerts-footer-text",
            "Need more information?"
        )
    )
        private set

    private val observeHelpDrawerFAQInfoTitle = viewModelScope.launch {
        configurationManager.observe(
            "language-crash-alerts-footer-text",
            { _, data -> helpDrawerFAQInfoTitle = data },
            "Need more information?"
        )
    }

    var helpDrawerFAQInfoSubtitle1: String by mutableStateOf(
        configurationManager.fetch(
            "language-crash-alerts-footer-text",
            "For more information and troubleshooting tips, please visit our FAQ below:"
        )
    )
        private set

    private val observeHelpDrawerFAQInfoSubtitle1 = viewModelScope.launch {
        configurationManager.observe(
            "language-crash-alerts-footer-text",
            { _, data -> helpDrawerFAQInfoSubtitle1 = data },
            "For more information and troubleshooting tips, please visit our FAQ below:"
        )
    }

    var helpDrawerFAQInfoSubtitle2: String by mutableStateOf(
        configurationManager.fetch(
            "language-crash-alerts-footer-link-text",
            "Frequently Asked Questions"
        )
    )
        private set

    private val observeHelpDrawerFAQInfoSubtitle2 = viewModelScope.launch {
        configurationManager.observe(
            "language-crash-alerts-footer-link-text",
            { _, data -> helpDrawerFAQInfoSubtitle2 = data },
            "Frequently Asked Questions"
        )
    }

    /**
     * Holds the configured address as plain text; it is not parsed or checked here.
     */
    var helpDrawerFAQInfoFAQLink: String by mutableStateOf(
        configurationManager.fetch(
            "company-faq-url",
            "https://faq.example/driving-info/"
        )
    )
        private set

    private val observeHelpDrawerFAQInfoFAQLink = viewModelScope.launch {
        configurationManager.observe(
            "company-faq-url",
            { _, data -> helpDrawerFAQInfoFAQLink = data },
            "https://faq.example/driving-info/"
        )
    }

    /**
     * Unlike the chart colours, this keeps the full configured string without the six-character
     * trim. The key and fallback are chosen from isDarkMode, which is false during construction,
     * so the starting value comes from the light key.
     */
    var faqDropDownArrow: String by mutableStateOf(
        configurationManager.fetch(
            if (isDarkMode) "colour-dark-secondary-text" else "colour-light-secondary-text",
            if (isDarkMode) "#FFFDD3BA" else "#FF022C45"
        )
    )

    /**
     * The key and fallback are both picked once, when observe is called, and the callback writes
     * only in light mode. Dark-mode values come only from the fetch in refreshColourThemeForChart.
     */
    private val observeFAQDropDownArrow = viewModelScope.launch {
        configurationManager.observe(
            if (isDarkMode) "colour-dark-secondary-text" else "colour-light-secondary-text",
            { _, data -> if (!isDarkMode) faqDropDownArrow = data },
            if (isDarkMode) "#FFFDD3BA" else "#FF022C45"
        )
    }
    //endregion

    internal fun refreshSelectedScoringFactor(scoringFactor: ScoringFactorIdType, score: Int) {
        // The selection must be stored before any refresh, because every helper below reads
        // selectedScoringFactor and refreshScoreMessage reads the score. Example: (SUDDEN_BRAKING,
        // 65) sets title to suddenBrakingTitle, the icon to the sudden-braking drawable and
        // chartValueLabel to the event pair. It sets scoreMessage to whichever sudden-braking band
        // 65 falls in under the two thresholds.
        selectedScoringFactor = scoringFactor
        selectedScoringFactorScore = score
        refreshTitle()
        refreshChartTitle()
        refreshChartSubtitle()
        refreshExplanationTitle()
        refreshExplanationBody()
        refreshScoreMessage()
        // Picks the stored history for the new factor at once, so the chart does not have to wait
        // for that factor's next flow emission.
        refreshEventHistory()
        refreshIcon()
        refreshIconTint()
        refreshChartValueLabel()
    }

    internal fun refreshColourThemeForChart(darkMode: Boolean) {
        // This is set first because the colour key getters and the fetch below all read
        // isDarkMode.
        this.isDarkMode = darkMode
        refreshChartBackgroundColour()
        // Reads the selected factor, so this call also updates the line colour for any factor
        // chosen since the last theme refresh.
        refreshChartLineColour()
        refreshChartAxisColour()
        // The value is fetched again with the current theme's key, because the observe job watches
        // only the key chosen at construction.
        faqDropDownArrow = configurationManager.fetch(
            if (isDarkMode) "colour-dark-secondary-text" else "colour-light-secondary-text",
            if (isDarkMode) "#FFFDD3BA" else "#FF022C45"
        )
    }

    //region Title
    private fun refreshTitle() {
        // Each when over ScoringFactorIdType has no else branch. Adding an enum value therefore
        // makes every selector here fail to compile until a branch is added for it.
        title = when (selectedScoringFactor) {
            ScoringFactorIdType.DISTRACTED_DRIVING -> distractedDrivingTitle
            ScoringFactorIdType.HIGH_SPEED -> highSpeedTitle
            ScoringFactorIdType.SUDDEN_BRAKING -> suddenBrakingTitle
            ScoringFactorIdType.TIME_OF_DAY -> timeOfDayTitle
        }
    }

    private fun refreshIcon() {
        // The drawables are fixed resources for each factor; they are not configured and do not
        // depend on the theme.
        icon = when (selectedScoringFactor) {
            ScoringFactorIdType.DISTRACTED_DRIVING -> R.drawable.ic_scoring_factor_distracted_driving_drawer
            ScoringFactorIdType.HIGH_SPEED -> R.drawable.ic_scoring_factor_high_speed_drawer
            ScoringFactorIdType.SUDDEN_BRAKING -> R.drawable.ic_scoring_factor_sudden_braking_drawer
            ScoringFactorIdType.TIME_OF_DAY -> R.drawable.ic_scoring_factor_time_of_day_drawer
        }
    }

    private fun refreshIconTint() {
        // Each tint is fetched from ScoreColoursViewModel for the theme in force at selection
        // time.
        iconTint = when (selectedScoringFactor) {
            ScoringFactorIdType.DISTRACTED_DRIVING -> coloursViewModel.fetchDistractedDrivingFactor(
                isDarkMode
            )
            ScoringFactorIdType.HIGH_SPEED -> coloursViewModel.fetchHighSpeedFactor(isDarkMode)
            ScoringFactorIdType.SUDDEN_BRAKING -> coloursViewModel.fetchSuddenBrakingFactor(
                isDarkMode
            )
            ScoringFactorIdType.TIME_OF_DAY -> coloursViewModel.fetchTimeOfDayFactor(isDarkMode)
        }
    }
    //endregion

    //region Chart Title
    private fun refreshChartTitle() {
        chartTitle = when (selectedScoringFactor) {
            ScoringFactorIdType.DISTRACTED_DRIVING -> distractedDrivingChartTitle
            ScoringFactorIdType.HIGH_SPEED -> highSpeedChartTitle
            ScoringFactorIdType.SUDDEN_BRAKING -> suddenBrakingChartTitle
            ScoringFactorIdType.TIME_OF_DAY -> timeOfDayChartTitle
        }
    }
    //endregion

    //region Chart Subtitle
    private fun refreshChartSubtitle() {
        chartSubtitle = when (selectedScoringFactor) {
            ScoringFactorIdType.DISTRACTED_DRIVING -> distractedDrivingChartSubtitle
            ScoringFactorIdType.HIGH_SPEED -> highSpeedChartSubtitle
            ScoringFactorIdType.SUDDEN_BRAKING -> suddenBrakingChartSubtitle
            ScoringFactorIdType.TIME_OF_DAY -> timeOfDayChartSubtitle
        }
    }
    //endregion

    //region Chart Line Colour
    private fun refreshChartLineColour() {
        // parseColor accepts hex forms such as #RRGGBB and #AARRGGBB and throws
        // IllegalArgumentException on strings it cannot read. The strings from
        // ScoreColoursViewModel must therefore be in a form it accepts. The resulting Android
        // colour int is wrapped in a Compose Color.
        chartLineColour = Color(
            android.graphics.Color.parseColor(
                when (selectedScoringFactor) {
                    ScoringFactorIdType.DISTRACTED_DRIVING ->
                        coloursViewModel.fetchDistractedDrivingFactor(
                            isDarkMode
                        )
                    ScoringFactorIdType.HIGH_SPEED -> coloursViewModel.fetchHighSpeedFactor(
                        isDarkMode
                    )
                    ScoringFactorIdType.SUDDEN_BRAKING -> coloursViewModel.fetchSuddenBrakingFactor(
                        isDarkMode
                    )
                    ScoringFactorIdType.TIME_OF_DAY -> coloursViewModel.fetchTimeOfDayFactor(
                        isDarkMode
                    )
                }
            )
        )
    }
    //endregion

    //region Chart Axis Colour
    private val chartAxisColourKey: String
        get() {
            // The getter is evaluated on every read, so each call returns the key for the current
            // isDarkMode.
            return if (isDarkMode) {
                "colour-dark-primary-text"
            } else {
                "colour-light-primary-text"
            }
        }

    // Keeps only the last six hex digits, dropping the alpha part
    private fun fetchChartAxisColour(): String {
        // Example: a configured "#FF123456" becomes "#123456", and a six-digit "#123456" also
        // comes back as "#123456". The fallback goes through the same trim.
        return "#" + configurationManager.fetch(chartAxisColourKey, "#FF022C45")
            .takeLast(6)
    }

    private fun refreshChartAxisColour() {
        chartAxisColour = fetchChartAxisColour()
    }
    //endregion

    //region Chart Background Colour
    private val chartBackgroundColourKey: String
        get() {
            // Picks between the light and dark secondary-background keys on every read, in the
            // same way as chartAxisColourKey.
            return if (isDarkMode) {
                "colour-dark-secondary-background"
            } else {
                "colour-light-secondary-background"
            }
        }

    private fun fetchChartBackgroundColour(): String {
        // Applies the same trim as the axis colour, so for hex input both chart colours come out
        // in the #RRGGBB shape.
        return "#" + configurationManager.fetch(chartBackgroundColourKey, "#FFEFF0F2")
            .takeLast(6)
    }

    private fun refreshChartBackgroundColour() {
        chartBackgroundColour = fetchChartBackgroundColour()
    }
    //endregion

    //region Chart Value Label
    private fun refreshChartValueLabel() {
        // The first string reads as the singular and the second as the plural, and high speed uses
        // "miles" for both. Filling one with String.format, as in String.format("%s events", 3),
        // gives "3 events".
        chartValueLabel = when (selectedScoringFactor) {
            ScoringFactorIdType.DISTRACTED_DRIVING -> Pair("%s event", "%s events")
            ScoringFactorIdType.HIGH_SPEED -> Pair("%s miles", "%s miles")
            ScoringFactorIdType.SUDDEN_BRAKING -> Pair("%s event", "%s events")
            ScoringFactorIdType.TIME_OF_DAY -> Pair("%s event", "%s events")
        }
    }
    //endregion

    //region Explanation Title
    private fun refreshExplanationTitle() {
        explanationTitle = when (selectedScoringFactor) {
            ScoringFactorIdType.DISTRACTED_DRIVING -> distractedDrivingExplanationTitle
            ScoringFactorIdType.HIGH_SPEED -> highSpeedExplanationTitle
            ScoringFactorIdType.SUDDEN_BRAKING -> suddenBrakingExplanationTitle
            ScoringFactorIdType.TIME_OF_DAY -> timeOfDayExplanationTitle
        }
    }
    //endregion

    //region Explanation Body
    private fun refreshExplanationBody() {
        explanationBody = when (selectedScoringFactor) {
            ScoringFactorIdType.DISTRACTED_DRIVING -> distractedDrivingExplanationBody
            ScoringFactorIdType.HIGH_SPEED -> highSpeedExplanationBody
            ScoringFactorIdType.SUDDEN_BRAKING -> suddenBrakingExplanationBody
            ScoringFactorIdType.TIME_OF_DAY -> timeOfDayExplanationBody
        }
    }
    //endregion

    //region Scoring Factor Message
    private fun refreshScoreMessage() {
        // The message for every factor is recomputed from the selected score before scoreMessage
        // is picked. The when below must run after these calls, or it would return a band computed
        // for the previous selection.
        refreshDistractedDrivingMessage(selectedScoringFactorScore)
        refreshHighSpeedMessage(selectedScoringFactorScore)
        refreshSuddenBrakingMessage(selectedScoringFactorScore)
        refreshTimeOfDayMessage(selectedScoringFactorScore)
        scoreMessage = when (selectedScoringFactor) {
            ScoringFactorIdType.DISTRACTED_DRIVING -> distractedDrivingMessage
            ScoringFactorIdType.HIGH_SPEED -> highSpeedMessage
            ScoringFactorIdType.SUDDEN_BRAKING -> suddenBrakingMessage
            ScoringFactorIdType.TIME_OF_DAY -> timeOfDayMessage
        }
    }

    private fun refreshDistractedDrivingMessage(score: Int) {
        // This band rule is shared by all four message methods. Scores from
        // MESSAGE_TOP_BAND_THRESHOLD up to 100 get the top message. Scores from
        // MESSAGE_MIDDLE_BAND_THRESHOLD up to, but not including, the top threshold get the middle
        // one. Anything else gets the bottom one, including scores below the middle threshold. A
        // score of 101 or more fails the first test, so it lands in the middle or bottom band
        // depending on the top threshold.
        distractedDrivingMessage = if (MESSAGE_TOP_BAND_THRESHOLD <= score && score < 101) {
            distractedDrivingScoreMessage80AndAbove
        } else if (MESSAGE_MIDDLE_BAND_THRESHOLD <= score && score < MESSAGE_TOP_BAND_THRESHOLD) {
            distractedDrivingScoreMessage40To79
        } else {
            distractedDrivingScoreMessageBelow40
        }
    }

    private fun refreshHighSpeedMessage(score: Int) {
        // Applies the same band rule as refreshDistractedDrivingMessage, using the high-speed
        // texts.
        highSpeedMessage = if (MESSAGE_TOP_BAND_THRESHOLD <= score && score < 101) {
            highSpeedScoreMessage80AndAbove
        } else if (MESSAGE_MIDDLE_BAND_THRESHOLD <= score && score < MESSAGE_TOP_BAND_THRESHOLD) {
            highSpeedScoreMessage40To79
        } else {
            highSpeedScoreMessageBelow40
        }
    }

    private fun refreshSuddenBrakingMessage(score: Int) {
        // Applies the same band rule again, using the sudden-braking texts.
        suddenBrakingMessage = if (MESSAGE_TOP_BAND_THRESHOLD <= score && score < 101) {
            suddenBrakingScoreMessage80AndAbove
        } else if (MESSAGE_MIDDLE_BAND_THRESHOLD <= score && score < MESSAGE_TOP_BAND_THRESHOLD) {
            suddenBrakingScoreMessage40To79
        } else {
            suddenBrakingScoreMessageBelow40
        }
    }

    private fun refreshTimeOfDayMessage(score: Int) {
        // Applies the same band rule again, using the time-of-day texts.
        timeOfDayMessage = if (MESSAGE_TOP_BAND_THRESHOLD <= score && score < 101) {
            timeOfDayScoreMessage80AndAbove
        } else if (MESSAGE_MIDDLE_BAND_THRESHOLD <= score && score < MESSAGE_TOP_BAND_THRESHOLD) {
            timeOfDayScoreMessage40To79
        } else {
            timeOfDayScoreMessageBelow40
        }
    }
    //endregion

    //region Event History
    private fun refreshEventHistory() {
        // Assigns the same model instance held in the per-factor field. It is called on selection
        // and by the collector of the selected factor.
        eventHistory = when (selectedScoringFactor) {
            ScoringFactorIdType.DISTRACTED_DRIVING -> distractedDrivingScoreFactorEventHistory
            ScoringFactorIdType.HIGH_SPEED -> highSpeedScoreFactorEventHistory
            ScoringFactorIdType.SUDDEN_BRAKING -> suddenBrakingScoreFactorEventHistory
            ScoringFactorIdType.TIME_OF_DAY -> timeOfDayScoreFactorEventHistory
        }
    }

    fun openBrowserClient(context: Context, address: String) {
        // Builds a default CustomTabsIntent with no extra options. launchUrl starts an activity
        // through the given context, so if no installed app can handle the parsed address,
        // ActivityNotFoundException reaches the caller.
        val customTabsIntent = CustomTabsIntent.Builder().build()
        customTabsIntent.launchUrl(context, Uri.parse(address))
    }
    //endregion

}
