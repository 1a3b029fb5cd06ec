package com.selrator.coreengine.obfuscated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Data class with the common event payload format
 * [commonEventPacketMetaData] - packet meta data
 * [commonEventSummary] - event summary
 */
@Serializable
@SerialName("com.selrator.coreengine.commonevent.beans.CommonEventPayload")
internal data class CommonEventPayload(
    @SerialName("packetMetaData")
    val commonEventPacketMetaData: CommonEventPacketMetaData,
    @SerialName("eventSummary")
    val commonEventSummary: CommonEventSummaryEx
)
