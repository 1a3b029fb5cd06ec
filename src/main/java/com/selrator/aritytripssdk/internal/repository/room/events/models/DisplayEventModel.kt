/*
 * Holds the per-type switches and mph thresholds that EventDisplayer applies. handsFreeSensorType
 * defaults to UNKNOWN, and EventDisplayer neither sets nor reads it.
 */
package com.selrator.aritytripssdk.internal.repository.room.events.models

import com.selrator.appex.core.api.driving.SensorType

data class DisplayEventModel(
    val showBraking: Boolean,
    val brakingSampleSpeedThreshold: Int,
    val brakingMinSpeedChangeThreshold: Int,
    val brakingMaxSpeedChangeThreshold: Int,
    val showSpeeding: Boolean,
    val speedingSampleSpeedThreshold: Int,
    val showPhoneHandling: Boolean,
    val distractedDrivingSampleSpeedThreshold: Int,
    val handsFreeSensorType: SensorType = SensorType.UNKNOWN,
)
