/*
 * Gives the streaks card and drawer their wording and four streak counts. Each wording val is
 * fetched once from the configuration manager, paired with default text, when the view model is
 * built. The two missing-streaks texts are fetched again on every call instead. The counts are
 * Compose state that starts at 0 and is overwritten by four coroutines in viewModelScope, one per
 * repository flow. Those coroutines run until the view model is cleared, and composables reading
 * the counts recompose on each emitted value.
 */
package com.selrator.aritytripssdk.internal.ui.compose.trips.streaks.viewmodels

import androidx.compose.runtime.getValue
import androidx.compose.runtime.mutableStateOf
import androidx.compose.runtime.setValue
import androidx.lifecycle.ViewModel
import androidx.lifecycle.viewModelScope
import com.selrator.aritytripssdk.internal.repository.TripsRepository
import com.selrator.routelytoolkitconfigurationanalogue.external.ConfigurationManager
import kotlinx.coroutines.launch

/**
 * Streaks card and drawer state: configured wording, and the four stored streak counts kept
 * current from the repository.
 */
class StreaksViewModel(
    private val configurationManager: ConfigurationManager,
    private val tripsRepository: TripsRepository
) : ViewModel() {

    /**
     * Initializers run once at construction, so a configuration change made later does not reach
     * these vals while this view model lives.
     */
    val streaksTitle: String = configurationManager.fetch("trips-streaks-title", "Streaks")
    val streaksBest: String = configurationManager.fetch("trips-streaks-best", "Best")
    val streaksCurrent: String = configurationManager.fetch("trips-streaks-current", "Current")
    val streaksExplanation1: String = configurationManager.fetch(
        "trips-streaks-explanation-1",
        "A streak is the number of trips in a row you have driven without events."
    )
    val streaksExplanation2: String = configurationManager.fetch(
        "trips-streaks-explanation-2",
        "Only trips where you were the driver count towards your streaks."
    )
    val streaksPerfectTripsTitle: String =
        configurationManager.fetch("trips-streaks-perfect-trips-title", "Perfect trips")
    val streaksPerfectTripsExplanation: String = configurationManager.fetch(
        "trips-streaks-perfect-trips-explanation",
        "Trips without any events."
    )
    val streaksFocusedTripsTitle: String =
        configurationManager.fetch("trips-streaks-focused-trips-title", "Focused trips")
    val streaksFocusedTripsExplanation: String = configurationManager.fetch(
        "trips-streaks-focused-trips-explanation",
        "Trips without distracted driving events."
    )
    val streaksAboutStreaksTitle: String =
        configurationManager.fetch("trips-streaks-about-streaks-title", "About streaks")
    val streaksAboutStreaksExplanation: String = configurationManager.fetch(
        "trips-streaks-about-streaks-explanation",
        "Your best streak is the longest run of trips you have had; your current streak is the run up to your latest trip."
    )
    val streaksCheckTrips: String = configurationManager.fetch(
        "trips-streaks-check-trips",
        "Check your trips to see the events that ended a streak."
    )

    /**
     * Unlike the vals above, these two texts are fetched on each call, so they reflect the
     * configuration at the moment the question is shown.
     */
    fun getStreaksMissingStreaksQuestion(): String =
        configurationManager.fetch("trips-streaks-missing-streaks-title", "Why is my streak missing?")

    fun getStreaksMissingStreaksAnswer(): String = configurationManager.fetch(
        "trips-streaks-missing-streaks-explanation",
        "Streaks are updated once a trip has been processed, which can take a few minutes after it ends."
    )

    /**
     * Private setters leave the collectors in init as the only writers. Until a flow's first
     * emission its count reads 0, which the card cannot tell apart from an empty streak.
     */
    var bestStreakOfPerfectTrips by mutableStateOf(0)
        private set
    var currentStreakOfPerfectTrips by mutableStateOf(0)
        private set
    var bestStreakOfTripsWithoutDistractedDriving by mutableStateOf(0)
        private set
    var currentStreakOfTripsWithoutDistractedDriving by mutableStateOf(0)
        private set

    /**
     * Each flow gets its own coroutine because collect suspends for as long as its flow stays
     * open; collecting them one after another in a single launch would leave the later flows
     * unread. The four counts update independently, so a new current value can briefly sit beside
     * an older best value.
     */
    init {
        viewModelScope.launch {
            tripsRepository.bestStreakOfPerfectTripsFlow.collect { bestStreakOfPerfectTrips = it }
        }
        viewModelScope.launch {
            tripsRepository.currentStreakOfPerfectTripsFlow.collect { currentStreakOfPerfectTrips = it }
        }
        viewModelScope.launch {
            tripsRepository.bestStreakOfTripsWithoutDistractedDrivingFlow.collect {
                bestStreakOfTripsWithoutDistractedDriving = it
            }
        }
        viewModelScope.launch {
            tripsRepository.currentStreakOfTripsWithoutDistractedDrivingFlow.collect {
                currentStreakOfTripsWithoutDistractedDriving = it
            }
        }
    }
}
