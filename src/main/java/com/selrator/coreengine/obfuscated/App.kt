package com.selrator.coreengine.obfuscated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * data class that encapsulates the data to describe a app and its device
 */
@Serializable
@SerialName("com.selrator.coreengine.heartbeat.beans.App")
data class App(
    val name: String,
    val version: String,
    val appBatteryOptimization: Int,
    val locationPowerSaverMode: Int,
    val appStandByBucket: Int,
    val autoRevoke: Boolean
)
