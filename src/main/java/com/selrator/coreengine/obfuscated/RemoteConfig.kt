/*
 * A serializable holder of one timestamp, encoded under the fixed serial name declared here.
 */
package com.selrator.coreengine.obfuscated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selrator.coreengine.heartbeat.beans.RemoteConfig")
data class RemoteConfig(
    val lastConfigTs: Long
)
