/*
 * Holds one serializable flag, startRecording, which stays false when the decoded data omits it.
 */
package com.selrator.coreengine.obfuscated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selrator.coreengine.remoteconfig.beans.Api")
data class Api(
    val startRecording: Boolean = false
)
