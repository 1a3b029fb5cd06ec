/*
 * Serializable record of one detected trip: its type, start and end times, and optional locations,
 * distance, duration and GPS strength.
 */
package com.selrator.coreengine.obfuscated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName fixes the serialized type name, so it stays the same even if this class moves to
 * another package.
 */
@Serializable
@SerialName("com.selrator.coreengine.data.repository.local.model.TripDetectionLocalData")
data class TripDetectionLocalData(
    val type: Int,
    val startTime: Long,
    val endTime: Long,
    val startLocation: String? = null,
    val endLocation: String? = null,
    val milesDriven: Float? = null,
    val duration: Long? = null,
    val gpsStrength: Int? = null,
)
