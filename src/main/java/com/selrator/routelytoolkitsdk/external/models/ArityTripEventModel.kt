/*
 * Holds one trip event as an immutable value: its numeric type, description, duration, start and
 * end points and timestamps, speed figures, distance, sensing method and GPS signal strength.
 */
package com.selrator.routelytoolkitsdk.external.models

import com.selrator.appex.core.api.driving.SensorType

/**
 * Every property has a default, so a no-argument call gives zeros, empty strings and
 * SensorType.UNKNOWN.
 */
data class ArityTripEventModel(
    val type: Int = 0,
    val nonDisplayDescription: String = "",
    val durationSeconds: Double = 0.0,
    val startLatitude: Double = 0.0,
    val startLongitude: Double = 0.0,
    val endLatitude: Double = 0.0,
    val endLongitude: Double = 0.0,
    val startTimestamp: String = "",
    val endTimestamp: String = "",
    val sampleSpeedMph: Double = 0.0,
    val speedChange:Double = 0.0,
    val milesDriven:Double = 0.0,
    val sensorMethod: SensorType = SensorType.UNKNOWN,
    val gpsSignalStrength : Int = 0,
)
