/*
 * Holds tunable thresholds, with defaults, for deciding when an automotive trip stops: speed,
 * point-count and duration limits for location and motion signals, battery floors, caps on
 * recording distance and time, and lists of enabled event types and stop reasons. It has no logic,
 * and since every field has a default, kotlinx.serialization fills any key missing from the input.
 */
package com.selrator.coreengine.obfuscated

import kotlinx.serialization.SerialName
import kotlinx.serialization.Serializable

/**
 * The SerialName fixes the serialized class name apart from this Kotlin package, so the class can
 * move without changing that name, but the string must match the encoded data. As worked numbers,
 * 25200 seconds is seven hours and 360 seconds is six minutes.
 */
@Serializable
@SerialName("com.selrator.coreengine.remoteconfig.beans.eventconfig.AutomotiveTripStopConfig")
data class AutomotiveTripStopConfig(
    val locationInactivityTimeout: Int = 360,
    val locationStopSpeedInMPH: Float = 10f,
    val locationDurationSeconds: Int = 360,
    val locationPointsRequired: Int = 5,
    val motionStopSpeedMPH: Float = 5f,
    val motionStopPointsRequired: Int = 3,
    val minBatteryLevelWhileCharging: Float = 0.05f,
    val minBatteryLevelWhileUnPlugged: Float = 0.15f,
    val maxTripRecordingDistanceMiles: Float = 1000f,
    val maxTripRecordingTimeSeconds : Int = 25200,
    val locationEndTimeSpeedInMPH: Float = 2.75f,
    val motionTransitionStopSpeedMPH: Float = 5f,
    val motionTransitionLocationPointsRequired: Int = 5,
    val motionTransitionLocationDurationSeconds : Int = 120,
    val motionTransitionEventTypeList: List<Int> = listOf(800),
    val tripStopReasonsEnabled: List<Int> = listOf(0,1,2,3,5,7,10,12,14,16,18,23,50)


)
