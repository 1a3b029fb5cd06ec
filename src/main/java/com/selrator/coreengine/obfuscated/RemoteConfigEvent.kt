/*
 * Describes one event's remote configuration: on/off state, payload upload, a raw window in
 * seconds, customer enablement, free-form JSON config and a file list. Every property has a
 * default, so a decoder can fill in any absent key.
 */
package com.selrator.coreengine.obfuscated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable
import kotlinx.serialization.json.JsonElement
import kotlinx.serialization.json.JsonNull

/**
 * Missing eventConfig decodes as JsonNull instead of failing, and a missing file list becomes
 * empty.
 */
@Serializable
@SerialName("com.selrator.coreengine.remoteconfig.beans.Event")
public data class RemoteConfigEvent(
    val name: String = "",
    val enabled: Boolean = false,
    val payloadUpload: Boolean = false,
    val rawWindowSeconds: Int = 0,
    val customerEnabled: Boolean = false,
    val eventConfig: JsonElement = JsonNull,
    val files: List<String> = listOf()
) {
    // Printed under the serialized type's short name "Event"
    override fun toString(): String =
        "Event(name=$name, enabled=$enabled, payloadUpload=$payloadUpload, rawWindowSeconds=$rawWindowSeconds" +
            ", customerEnabled=$customerEnabled, eventConfig=$eventConfig, files=$files)"
}
