/*
 * Serializable trip-start thresholds, defaulting to a 15 mph trigger speed and five required
 * location points.
 */
package com.selrator.coreengine.obfuscated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selrator.coreengine.remoteconfig.beans.eventconfig.AutomotiveTripStartConfig")
data class AutomotiveTripStartConfig(val triggerSpeedMph: Float = 15.0f, val locationPointsRequired: Int = 5)
