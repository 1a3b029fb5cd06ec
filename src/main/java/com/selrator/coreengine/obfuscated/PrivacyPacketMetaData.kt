/*
 * Serializable privacy packet metadata under a fixed serial name; timestamp and type id use
 * snake_case JSON keys, and the type id defaults to a fixed code.
 */
package com.selrator.coreengine.obfuscated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selrator.coreengine.privacy.beans.PrivacyPacketMetaData")
data class PrivacyPacketMetaData(
    val orgId: String? = "",
    val userId: String? = "",
    @SerialName("message_timestamp")
    val messageTimestamp: Long = 0,
    @SerialName("message_type_id")
    val messageTypeId: String = "MB-ADID-MSG0001",
)
