/*
 * Holds the org, user and device ids plus message timestamp and type id that accompany a common
 * event packet.
 */
package com.selrator.coreengine.obfuscated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The fixed serial name, not this class's package, identifies it in serialized output.
 */
@Serializable
@SerialName("com.selrator.coreengine.commonevent.beans.CommonEventPacketMetaData")
internal data class CommonEventPacketMetaData(
    val orgId: String = "",
    val userId: String = "",
    @SerialName("message_timestamp")
    val messageTimestamp: Long = 0,
    @SerialName("message_type_id")
    val messageTypeId: String = "MB-DE-CE-MSG0001",
    val deviceId: String = ""
)
