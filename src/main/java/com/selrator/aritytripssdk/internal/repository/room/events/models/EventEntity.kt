/*
 * Holds one recorded driving event of a trip, with its type, duration, start and end positions and
 * times, speeds, miles driven, sensor method and GPS signal strength, defaulting to zeros and
 * empty strings.
 */
package com.selrator.aritytripssdk.internal.repository.room.events.models

import com.selrator.appex.core.api.driving.SensorType

/**
 * sensorMethod holds a SensorType ordinal, so reordering that enum changes the meaning of stored
 * values.
 */
data class EventEntity(
    val tripId: String = "",
    var type: Int = 0,
    var nonDisplayDescription: String = "",
    val durationInSeconds: Double = 0.0,
    val startLatitude: Double = 0.0,
    val startLongitude: Double = 0.0,
    val endLatitude: Double = 0.0,
    val endLongitude: Double = 0.0,
    var startTimeString: String = "",
    val endTimeString: String = "",
    val sampleSpeedInMph: Double = 0.0,
    val speedChangeInMph: Double = 0.0,
    val milesDriven: Double = 0.0,
    val sensorMethod: Int = SensorType.UNKNOWN.ordinal,
    val gpsSignalStrengthInMetres: Int = 0
)
