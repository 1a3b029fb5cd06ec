/*
 * Serializable pairing of packet metadata with a heartbeat event summary, under a fixed serial
 * name.
 */
package com.selrator.coreengine.obfuscated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selrator.coreengine.heartbeat.beans.Heartbeat")
data class Heartbeat(
    val packetMetaData: PacketMetaData,
    val eventSummary: HeartbeatEventSummary,
)
