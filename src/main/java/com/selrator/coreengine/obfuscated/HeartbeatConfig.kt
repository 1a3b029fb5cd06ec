/*
 * Serializable heartbeat settings; any field missing when decoded falls back to disabled, 24, 72
 * and 3.
 */
package com.selrator.coreengine.obfuscated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selrator.coreengine.remoteconfig.beans.HeartbeatConfig")
data class HeartbeatConfig(
    val enabled: Boolean = false,
    val uploadIntervalHrs: Int = 24,
    val ttlHours: Int = 72,
    val limitPerDay: Int = 3
)
