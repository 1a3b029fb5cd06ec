/*
 * Holds current and best streak counts, both for perfect trips and for trips without distracted
 * driving, all zero by default.
 */
package com.selrator.aritytripssdk.internal.models

data class StreaksCountModel(
    val currentStreakOfPerfectTrips: Int = 0,
    val bestStreakOfPerfectTrips: Int = 0,
    val currentStreakOfTripsWithoutDistractedDriving: Int = 0,
    val bestStreakOfTripsWithoutDistractedDriving: Int = 0,
)
