/*
 * Serializable event record for a trip whose fixed serial name stays independent of the Kotlin
 * package; defaults let decoding succeed when fields are missing, with JSON payloads defaulting to
 * JsonNull.
 */
package com.selrator.coreengine.obfuscated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull

@Serializable
@SerialName("com.selrator.coreengine.commonevent.beans.CommonEventSummary")
data class CommonEventSummary(
    val tripId: String = "",
    val eventType: Int = 0,
    val eventId: String = "",
    val eventConfidence: Float = (-1).toFloat(),
    val eventData: JsonElement = JsonNull,
    val memsData: JsonElement = JsonNull
)
