/*
 * Serializable keep-alive timing settings in seconds, with 180 and 300 used when the JSON omits
 * those fields.
 */
package com.selrator.coreengine.obfuscated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selrator.coreengine.remoteconfig.beans.eventconfig.KeepAliveEventConfig")
data class KeepAliveEventConfig(
    val foregroundTimeoutSeconds: Int = 180,
    val timeoutSeconds: Int = 300
)
