/*
 * Serializable pairing of packet metadata with an event summary, written under the JSON keys
 * packetMetaData and eventSummary instead of the property names.
 */
package com.selrator.coreengine.obfuscated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selrator.coreengine.privacy.beans.PrivacyPayload")
data class PrivacyPayload(
    @SerialName("packetMetaData")
    val privacyPacketMetaData: PrivacyPacketMetaData,
    @SerialName("eventSummary")
    val privacyEventSummary: PrivacyEventSummary
)
