/*
 * Serializable device details: name, OS version, carrier, power-saver state and uptime, with os
 * defaulting to "A".
 */
package com.selrator.coreengine.obfuscated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

@Serializable
@SerialName("com.selrator.coreengine.heartbeat.beans.Device")
data class Device(
    val os: String = "A",
    val name: String,
    val osVersion: String,
    val carrier: String,
    val devicePowerSaver: Boolean,
    val uptimeMs: Long
)
