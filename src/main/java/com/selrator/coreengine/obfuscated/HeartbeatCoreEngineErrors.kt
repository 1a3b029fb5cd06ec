/*
 * Serializable error tally for one code; the timestamp list is stored under the key "timestamps",
 * and count and list stay mutable.
 */
package com.selrator.coreengine.obfuscated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selrator.coreengine.heartbeat.beans.HeartbeatCoreEngineErrors")
data class HeartbeatCoreEngineErrors(
    val code: Int,
    var count: Int,
    @SerialName("timestamps")
    var timestamp: List<Long>
)
