package com.selrator.appex.core.api.mobilityscore

import com.selrator.appex.core.api.driving.DrivingEventType
import com.selrator.appex.core.api.measurements.DateConverter
import kotlinx.serialization.Contextual
import kotlinx.serialization.Serializable

/**
 * A representation of Daily Driver Pulse detailed
 * @property score Fetch the daily score for that trip.
 * @property events Fetch the events of that trip.
 */
@Serializable
data class DailyDriverPulseDetail(
    val tripId: String,
    @Contextual val tripStart: DateConverter,
    val score: Int,
    val events: List<@Contextual DrivingEventType>
)
