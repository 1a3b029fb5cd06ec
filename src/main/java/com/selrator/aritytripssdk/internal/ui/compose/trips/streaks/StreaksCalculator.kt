package com.selrator.aritytripssdk.internal.ui.compose.trips.streaks

import com.selrator.aritytripssdk.internal.library.DrivingDecider
import com.selrator.aritytripssdk.internal.library.EventCounter
import com.selrator.aritytripssdk.internal.models.CompleteTripDetailsModel
import com.selrator.aritytripssdk.internal.models.StreaksCountModel

/**
 * Counts streaks over the trips, newest first. Only trips where the user drove count; a perfect
 * trip has no events, a focused trip has no distracted driving events.
 */
class StreaksCalculator(
    private val eventCounter: EventCounter,
    private val drivingDecider: DrivingDecider
) {
    fun calculateStreaks(tripList: ArrayList<CompleteTripDetailsModel>): StreaksCountModel {
        val drivingTrips = tripList.filter { drivingDecider.isDriver(it.trip.details) }
        val perfect = drivingTrips.map { it.events.details.isEmpty() }
        val focused = drivingTrips.map { eventCounter.distractedDrivingEventCount(it.events) == 0 }
        return StreaksCountModel(
            currentStreakOfPerfectTrips = currentStreak(perfect),
            bestStreakOfPerfectTrips = bestStreak(perfect),
            currentStreakOfTripsWithoutDistractedDriving = currentStreak(focused),
            bestStreakOfTripsWithoutDistractedDriving = bestStreak(focused)
        )
    }

    // Run of qualifying trips from the newest one back to the first that breaks it.
    private fun currentStreak(qualifies: List<Boolean>): Int =
        qualifies.takeWhile { it }.size

    private fun bestStreak(qualifies: List<Boolean>): Int {
        var best = 0
        var run = 0
        qualifies.forEach {
            run = if (it) run + 1 else 0
            if (run > best) best = run
        }
        return best
    }
}
