package com.selrator.coreengine.obfuscated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * class having configuration data for automotive type trip
 */
@Serializable
@SerialName("com.selrator.coreengine.remoteconfig.beans.eventconfig.AutomotiveTripSummaryConfig")
data class AutomotiveTripSummaryConfig(
    val minTripDurationSeconds: Float = 180f,
    val minTripDistanceMiles: Float = 0.186411f,
    val geoPointIntervalToleranceSeconds: Float = 0.05f,
    val geoPointIntervalSeconds: Float = 15f,
    val saveIntervalSeconds: Float = 300f
)
