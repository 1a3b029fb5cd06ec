/*
 * Kotlinx-serializable value that pairs a driving event type with its severity; data class
 * equality compares both fields.
 */
package com.selrator.appex.core.api.fuelefficiency

import com.selrator.appex.core.api.driving.DrivingEventType
import kotlinx.serialization.Serializable

@Serializable
data class FuelEfficiencyScoreEvent(
    val type: DrivingEventType,
    val severity: DrivingEventSeverity
)
