package com.selrator.coreengine.obfuscated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * Data class representing exceptions with their names, messages, and counts.
 *
 * @property name The name of the exception.
 * @property message The message associated with the exception.
 * @property count The number of occurrences of the exception.
 */
@Serializable
@SerialName("com.selrator.coreengine.heartbeat.beans.CoreEngineExceptions")
data class CoreEngineExceptions(
    val name: String,
    val message: String,
    val count: Int
)
