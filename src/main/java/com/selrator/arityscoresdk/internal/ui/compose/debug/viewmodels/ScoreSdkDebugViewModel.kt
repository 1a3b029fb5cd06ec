package com.selrator.arityscoresdk.internal.ui.compose.debug.viewmodels

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope

import com.selrator.arityscoresdk.internal.annotations.ExcludeClassFromJacocoGeneratedReport
import com.selrator.arityscoresdk.internal.repository.ScoreRepository
import com.selrator.arityscoresdk.internal.repository.datastore.models.ScoringFactorEventHistoryModel
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager

import kotlinx.coroutines.launch

/**
 * State holders exposed to the debug screen, each mirroring a repository flow. Each state property
 * is declared above the coroutine that writes to it. viewModelScope runs on the main dispatcher in
 * immediate mode, so a launch body can start inline during construction and must find its delegate
 * already initialised. All collectors stop when the ViewModel is cleared.
 */
@ExcludeClassFromJacocoGeneratedReport
internal class ScoreSdkDebugViewModel(
    private val repository: ScoreRepository,
    private val configurationManager: ConfigurationManager
) : ViewModel() {

    /**
     *  App Bar title / Text Input Observers
     */
    var appBarTitle by mutableStateOf(fetchAppBarTitle())
        private set
    /**
     * Keeps appBarTitle in step with later configuration changes. The synchronous fetch above
     * covers the first frame, before this coroutine delivers anything.
     */
    private val observeAppBarTitle = viewModelScope.launch {
        configurationManager.observe(
            "language-score-navigation-title",
            { _, title -> appBarTitle = title },
            "Score"
        )
    }
    /**
     * Falls back to "Score" when the key has no configured value.
     */
    private fun fetchAppBarTitle(): String {
        return configurationManager.fetch(
            "language-score-navigation-title",
            "Score"
        )
    }

    // Overall score inputs & data store subscribers
    var overallScore by mutableStateOf(0)
        private set

    /**
     * Overwrites the locally set value whenever the stored value emits. The repository stays the
     * final source of what is shown.
     */
    private val observeOverallScore = viewModelScope.launch {
        repository.overallScoreFlow.collect { overallScore = it }
    }

    // Time of calcuation inputs & data store subscribers
    var timeOfCalculation by mutableStateOf(0L)
        private set

    private val observeTimeOfCalculation = viewModelScope.launch {
        repository.timeOfCalculationFlow.collect { timeOfCalculation = it }
    }

    // Distracted Driving score inputs & data store subscribers
    var distractedDrivingScore by mutableStateOf(0)
        private set

    private val observeDistractedDrivingScore = viewModelScope.launch {
        repository.distractedDrivingScoreFlow.collect { distractedDrivingScore = it }
    }

    // High Speed score inputs & data store subscribers
    var highSpeedScore by mutableStateOf(0)
        private set
    private val observeHighSpeedScore = viewModelScope.launch {
        repository.highSpeedScoreFlow.collect { highSpeedScore = it }
    }

    // Sudden Braking score inputs & data store subscribers
    var suddenBrakingScore by mutableStateOf(0)
        private set
    private val observeSuddenBrakingScore = viewModelScope.launch {
        repository.suddenBrakingScoreFlow.collect { suddenBrakingScore = it }
    }

    // Time of Day score inputs & data store subscribers
    var timeOfDayScore by mutableStateOf(0)
        private set
    private val observeTimeOfDayScoreFlow = viewModelScope.launch {
        repository.timeOfDayScoreFlow.collect { timeOfDayScore = it }
    }

    // Trip count input & data store
    var tripCount by mutableStateOf(0)
        private set
    private val observeTripCountFlow = viewModelScope.launch {
        repository.tripCountFlow.collect { tripCount = it }
    }

    // Total distance input & data store
    var totalDistanceInMiles by mutableStateOf(0.0)
        private set
    private val observeTotalDistanceInMilesFlow = viewModelScope.launch {
        repository.totalDistanceInMilesFlow.collect { totalDistanceInMiles = it }
    }

    // Event total input & data store
    var eventTotal by mutableStateOf(0)
        private set
    private val observeEventTotalFlow = viewModelScope.launch {
        repository.eventTotalFlow.collect { eventTotal = it }
    }

    // Area for Distracted Driving Score Factor event history input & data store
    var distractedDrivingScoreFactorEventHistory by
    mutableStateOf(ScoringFactorEventHistoryModel())
        private set
    private val observeDistractedDrivingScoreFactorEventHistory = viewModelScope.launch {
        repository.distractedDrivingEventHistoryFlow.collect {
            distractedDrivingScoreFactorEventHistory = it
        }
    }

    // Area for High Speed Score Factor event history input & data store
    var highSpeedScoreFactorEventHistory by mutableStateOf(ScoringFactorEventHistoryModel())
        private set
    private val observeHighSpeedScoreFactorEventHistory = viewModelScope.launch {
        repository.highSpeedEventHistoryFlow.collect {
            highSpeedScoreFactorEventHistory = it
        }
    }

    // Area for Sudden Braking Score Factor event history input & data store
    var suddenBrakingScoreFactorEventHistory by mutableStateOf(ScoringFactorEventHistoryModel())
        private set
    private val observeSuddenBrakingScoreFactorEventHistory = viewModelScope.launch {
        repository.suddenBrakingEventHistoryFlow.collect {
            suddenBrakingScoreFactorEventHistory = it
        }
    }

    //region viewmodel functions

    /**
     * Try to update the overall score displayed in the tile to the user
     * @param score could be valid and could not be.  If not valid, the tile cannot display it.
     */

    // Overall Score Input
    internal fun tryUpdateOverallScore(score: String) {
        // Integer.parseInt throws NumberFormatException for an empty, non-numeric or out-of-range
        // string such as "2147483648". In that case neither the screen state nor the repository
        // changes. The same applies to the other score inputs.
        val parsedScoreValue = Integer.parseInt(score)
        // Set before the write so the tile updates at once. The collector replaces it if the
        // stored value differs.
        overallScore = parsedScoreValue
        viewModelScope.launch {
            repository.overallScore(parsedScoreValue)
        }
    }

    // Time of Calculation INput
    internal fun tryUpdateTimeOfCalculation(updated: Long) {
        timeOfCalculation = updated
        viewModelScope.launch {
            repository.timeOfCalculation(updated)
        }
    }

    // Distracted Driving Score Input
    internal fun tryUpdateDistractedDrivingScore(score: String) {
        val parsedScoreValue = Integer.parseInt(score)
        distractedDrivingScore = parsedScoreValue
        viewModelScope.launch {
            repository
                .distractedDrivingScore(parsedScoreValue)
        }
    }

    // High Speed Score Input
    internal fun tryUpdateHighSpeedScore(score: String) {
        val parsedScoreValue = Integer.parseInt(score)
        highSpeedScore = parsedScoreValue
        viewModelScope.launch {
            repository
                .highSpeedScore(parsedScoreValue)
        }
    }

    // Sudden Braking Score Input
    internal fun tryUpdateSuddenBrakingScore(score: String) {
        val parsedScoreValue = Integer.parseInt(score)
        suddenBrakingScore = parsedScoreValue
        viewModelScope.launch {
            repository.suddenBrakingScore(parsedScoreValue)
        }
    }

    // Time of Day Score Input
    internal fun tryUpdateTimeOfDayScore(score: String) {
        val parsedScoreValue = Integer.parseInt(score)
        timeOfDayScore = parsedScoreValue
        viewModelScope.launch {
            repository.timeOfDayScore(parsedScoreValue)
        }
    }

    // Trip Count Score Factor Input
    internal fun tryUpdateTripCount(count: String) {
        // Unlike the score inputs, tripCount is not set here. The screen changes only after
        // tripCountFlow emits the stored value.
        val parsedTripCount = Integer.parseInt(count)
        viewModelScope.launch {
            repository
                .tripCount(parsedTripCount)
        }
    }

    // Total Distance in miles Score Factor Input
    internal fun tryUpdateTotalDistanceInMiles(distance: String) {
        // Parsing happens before the coroutine, so a malformed string fails in the caller, which
        // shows a toast. Nothing is written in that case. totalDistanceInMiles is also left to its
        // flow collector rather than being set here.
        val parsedTripDistance = distance.toDouble()
        viewModelScope.launch {
            repository
                .totalDistanceInMiles(parsedTripDistance)
        }
    }

    // Event Total Factor Input
    internal fun tryUpdateEventTotal(distance: String) {
        // Parsed before the coroutine like the distance input, with the same failure behaviour.
        // eventTotal updates only through eventTotalFlow.
        val parsedEventCount = distance.toInt()
        viewModelScope.launch {
            repository
                .eventTotal(parsedEventCount)
        }
    }

    // Distracted Driving Score Factor Event History Input
    internal fun tryUpdateDistractedDrivingScoreFactorEventHistory(
        events: ArrayList<Pair<String,
            String>>
    ) {
        // Each (String, String) pair from the view is mapped into one history model. That model is
        // shown immediately and then persisted.
        val model = ScoreSdkDebugViewModelLogic()
            .mapEventHistoryViewInputToScoreEventHistoryModel(events)
        distractedDrivingScoreFactorEventHistory = model
        viewModelScope.launch {
            repository
                .distractedDrivingEventHistory(model)
        }
    }

    // High Speed Score Factor Event History Input
    internal fun tryUpdateHighSpeedScoreFactorEventHistory(
        events: ArrayList<Pair<String, String>>
    ) {
        val model = ScoreSdkDebugViewModelLogic()
            .mapEventHistoryViewInputToScoreEventHistoryModel(events)
        highSpeedScoreFactorEventHistory = model
        viewModelScope.launch {
            repository
                .highSpeedEventHistory(model)
        }
    }

    // Sudden Braking SCore Factor Event History Input
    internal fun tryUpdateSuddenBrakingScoreFactorEventHistory(
        events: ArrayList<Pair<String, String>>
    ) {
        val model = ScoreSdkDebugViewModelLogic()
            .mapEventHistoryViewInputToScoreEventHistoryModel(events)
        suddenBrakingScoreFactorEventHistory = model
        viewModelScope.launch {
            repository
                .suddenBrakingEventHistory(model)
        }
    }
    //endregion

    //region Score SDK Interactions

    fun tryUpdateAllScoresFromSDK() {
        // For debugging
        viewModelScope.launch {
            // Results reach the screen only through the repository flows collected above, not
            // through a return value.
            repository.updateScoresFromSDK()
        }
    }

    //endregion Score SDK Interactions
}
