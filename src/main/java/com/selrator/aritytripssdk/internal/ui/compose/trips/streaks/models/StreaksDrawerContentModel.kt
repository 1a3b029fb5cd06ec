package com.selrator.aritytripssdk.internal.ui.compose.trips.streaks.models

/**
 * Wording shown in the streaks drawer, in the order the drawer lists it.
 */
data class StreaksDrawerContentModel(
    val streaksBest: String = "",
    val streaksCurrent: String = "",
    val streaksTitle: String = "",
    val streaksExplanation1: String = "",
    val streaksExplanation2: String = "",
    val streaksPerfectTripsTitle: String = "",
    val streaksPerfectTripsExplanation: String = "",
    val streaksFocusedTripsTitle: String = "",
    val streaksFocusedTripsExplanation: String = "",
    val streaksAboutTripsTitle: String = "",
    val streaksAboutTripsExplanation: String = "",
    val streaksCheckTrips: String = ""
)
