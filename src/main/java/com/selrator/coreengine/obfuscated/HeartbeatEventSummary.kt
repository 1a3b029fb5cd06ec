/*
 * Serializable heartbeat report holding device, app and SDK details, the current and last event
 * timestamps, a status, and lists of recorded exceptions and errors.
 */
package com.selrator.coreengine.obfuscated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selrator.coreengine.heartbeat.beans.HeartbeatEventSummary")
data class HeartbeatEventSummary(
    val device: Device,
    val app: App,
    val sdk: HeartbeatSdk,
    val eventTs: Long,
    val lastEventTs: Long,
    val status: Status,
    val coreEngineExceptions: List<CoreEngineExceptions>,
    val coreEngineErrors: List<HeartbeatCoreEngineErrors>
)
