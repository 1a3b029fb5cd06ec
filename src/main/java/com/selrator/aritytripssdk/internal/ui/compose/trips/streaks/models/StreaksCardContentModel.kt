package com.selrator.aritytripssdk.internal.ui.compose.trips.streaks.models

/**
 * Wording and counts shown on the streaks card; callback runs when the card is tapped.
 */
data class StreaksCardContentModel(
    val streaksBest: String = "",
    val streaksCurrent: String = "",
    val streaksTitle: String = "",
    val streaksPerfectTripsTitle: String = "",
    val bestStreakOfPerfectTrips: Int = 0,
    val currentStreakOfPerfectTrips: Int = 0,
    val streaksFocusedTripsTitle: String = "",
    val bestStreakOfTripsWithoutDistractedDriving: Int = 0,
    val currentStreakOfTripsWithoutDistractedDriving: Int = 0,
    val callback: (Int) -> Unit = {}
)
