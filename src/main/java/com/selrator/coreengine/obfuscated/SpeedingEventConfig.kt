/*
 * Serializable settings holding the speeding threshold in mph, which defaults to 80 when the field
 * is absent.
 */
package com.selrator.coreengine.obfuscated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selrator.coreengine.remoteconfig.beans.eventconfig.SpeedingEventConfig")
data class SpeedingEventConfig(
    val speedThresholdMph: Float = 80.0f
)
