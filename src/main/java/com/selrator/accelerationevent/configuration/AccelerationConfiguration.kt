/*
 * Holds fixed tuning values (thresholds, window lengths, counts and a flag) as one immutable
 * value, with the unit of each number given by its name suffix.
 */
package com.selrator.accelerationevent.configuration

import kotlinx.serialization.Serializable

/**
 * Every parameter has a default, so kotlinx.serialization fills in any key missing from the input
 * instead of failing.
 */
@Serializable
data class AccelerationConfiguration(
    val decelerationWindowSizeSeconds: Float = 3.5f,
    val locationPointOffset: Int = 1,
    val locationBrakeThresholdMPS2: Float = -3.17f,
    val locationAccelThresholdMPS2: Float = 3.17f,
    val accMagThresholdMPS2: Float = 11.2815f,
    val gyroMagThresholdRPS: Float = 0.1f,
    val gyroSmoothWindowReadings: Int = 10,
    val memsWeight: Boolean = false,
    val amdPriorWindowSeconds: Float = 7.0f,
    val amdPostWindowSeconds: Float = 4.0f,
    val speedThresholdMPH: Float = 5.0f,
    val accuracyThresholdMeters: Float = 50.0f,
    val sessionCutoffSeconds: Float = 2.0f,
    val maxParallelAMDProcesses: Int = 10,
    val percentageZeroConfidencePayload: Float = 0.01f
)
