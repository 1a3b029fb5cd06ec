package com.selrator.appex.core.api.mobilityscore

import kotlinx.serialization.Serializable

/**
 * A representation of the Daily Driver Pulse (mobility score).
 * @property averageScore The average score over the requested days.
 * @property scores The score of each trip.
 */
@Serializable
data class DailyDriverPulse(
    val averageScore: Int,
    val scores: List<DailyDriverPulseDetail>
)
