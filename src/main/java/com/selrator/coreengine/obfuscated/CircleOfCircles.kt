/*
 * Serializable settings record whose defaults fill any missing fields: disabled, minimum radius
 * 100, minimum center distance 50, 15-second duration and 180-second gap.
 */
package com.selrator.coreengine.obfuscated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@SerialName("com.selrator.coreengine.remoteconfig.beans.eventconfig.CircleOfCircles")
@Serializable
public data class CircleOfCircles(
    val minGeofenceRadius: Int = 100,
    val enabled: Boolean = false,
    val minDistanceFromCenter: Int = 50,
    val fgsDurationInSecs: Int = 15,
    val fgsGapInSecs: Int = 180
)
