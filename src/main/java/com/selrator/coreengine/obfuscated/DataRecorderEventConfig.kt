/*
 * Holds data-recorder settings decoded with kotlinx.serialization: save and send intervals, an
 * enable flag per data source and sample rates for several sensors. Any key missing from the input
 * takes the default shown here, so a partial payload still decodes.
 */
package com.selrator.coreengine.obfuscated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * SerialName fixes the serialized type name to this string, so renaming or moving the Kotlin class
 * leaves the name that decoders match unchanged.
 */
@Serializable
@SerialName("com.selrator.coreengine.remoteconfig.beans.eventconfig.DataRecorderEventConfig")
data class DataRecorderEventConfig(
    val baseFolderPath: String = "DEFAULT-TO-BE-OVERRIDDEN",
    val buildNumber: String = "DEFAULT-TO-BE-OVERRIDDEN",
    val fileSaveInterval: Int = 300,
    val dataSendInterval: Int = 480,
    val identifier: String = "DEFAULT-TO-BE-OVERRIDDEN",
    val locationEnabled: Boolean = true,
    val motionEnabled: Boolean = true,
    val accelerometerEnabled: Boolean = true,
    val accelerometerSampleRate: Int = 25,
    val visitsEnabled: Boolean = false,
    val batteryEnabled: Boolean = true,
    val deviceMotionEnabled: Boolean = true,
    val deviceMotionSampleRate: Int = 25,
    val barometerEnabled: Boolean = true,
    val barometerSampleRate: Int = 25,
    val gyrometerEnabled: Boolean = true,
    val gyrometerSampleRate: Int = 25,
    val gravityEnabled: Boolean = true,
    val gravitySampleRate: Int = 25,
    val geofenceEnabled: Boolean = true,
    val systemNotificationsEnabled: Boolean = true,
    val transitionEnabled: Boolean = true,
    val finalFolderEnabled: Boolean = true,
    )
