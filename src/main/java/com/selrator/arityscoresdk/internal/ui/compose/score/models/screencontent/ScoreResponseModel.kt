/*
 * Holds per-category scores and trip totals for one user; every field defaults to zero or empty,
 * so it needs no arguments.
 */
package com.selrator.arityscoresdk.internal.ui.compose.score.models.screencontent

internal data class ScoreResponseModel(
    val brakingScore : Int = 0,
    val distractedDrivingScore : Int = 0,
    val observedDays : Int = 0,
    val score : Int = 0,
    val speedingScore : Int = 0,
    val timeOfDayScore : Int = 0,
    val totalDistance : Double = 0.0,
    val tripCount : Int = 0,
    val userId : String = ""
)
