/*
 * A kotlinx.serialization class holding a success flag and message under a fixed serial name.
 */
package com.selrator.coreengine.obfuscated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selrator.coreengine.heartbeat.beans.Status")
data class Status(
    val success: Boolean,
    val message: String,
)
