/*
 * Holds organisation, user and device identifiers plus a timestamp for serialization.
 * messageTimestamp and messageTypeId use snake_case keys, and messageTypeId takes a fixed default
 * unless the caller passes one.
 */
package com.selrator.coreengine.obfuscated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selrator.coreengine.heartbeat.beans.PacketMetaData")
data class PacketMetaData(
    val orgId: String,
    val userId: String,
    @SerialName("message_timestamp")
    val messageTimestamp: Long,
    @SerialName("message_type_id")
    val messageTypeId: String = "MB-DE-HB-MSG0001",
    val deviceId: String
)
