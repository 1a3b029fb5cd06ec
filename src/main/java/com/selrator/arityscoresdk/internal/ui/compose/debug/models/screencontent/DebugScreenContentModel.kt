/*
 * Bundles every value a debug screen shows: the app bar title, the overall score and four factor
 * scores, trip count, distance in miles, event total, an update timestamp as a Long, and monthly
 * event histories for three of the factors, with none for time of day.
 */
package com.selrator.arityscoresdk.internal.ui.compose.debug.models.screencontent

import com.selrator.arityscoresdk.internal.annotations.ExcludeClassFromJacocoGeneratedReport
import com.selrator.arityscoresdk.internal.repository.datastore.models.ScoringFactorEventHistoryModel

@ExcludeClassFromJacocoGeneratedReport
internal data class DebugScreenContentModel(
    val appBarTitle: String,
    val overallScore: Int,
    val distractedDrivingScore: Int,
    val highSpeedScore: Int,
    val suddenBrakingScore: Int,
    val timeOfDayScore: Int,
    val tripCount: Int,
    val totalDistanceInMiles: Double,
    val eventTotal: Int,
    val updatedDateAndTime: Long,
    val distractedDrivingScoreFactorEventHistory: ScoringFactorEventHistoryModel,
    val highSpeedScoreFactorEventHistory: ScoringFactorEventHistoryModel,
    val suddenBrakingScoreFactorEventHistory: ScoringFactorEventHistoryModel
)
