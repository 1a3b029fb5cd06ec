/*
 * Carries one detected driving event, with every field defaulted so callers can fill in only what
 * they know. A companion function decides whether an event code is shown to customers for a given
 * engine version string.
 */
package com.selrator.appex.core.api.driving

import android.location.Location
import com.selrator.appex.core.api.measurements.DateConverter
import com.selrator.appex.core.api.measurements.DistanceConverter
import com.selrator.appex.core.api.measurements.SpeedConverter
import com.selrator.appex.core.api.measurements.TimeConverter

class DrivingEvent(
    val sensorStartReading: Double = 0.0,
    val sensorEndReading: Double = 0.0,
    val tripId: String = "",
    val gpsSignalStrength: Int = 0,
    val sensorType: SensorType = SensorType.UNKNOWN,
    val sampleSpeed: SpeedConverter = SpeedConverter(0.0),
    val speedChange: SpeedConverter = SpeedConverter(0.0),
    val milesDriven: DistanceConverter = DistanceConverter(0.0),
    val eventStartTime: DateConverter? = null,
    val eventEndTime: DateConverter? = null,
    val eventStartLocation: Location? = null,
    val eventEndLocation: Location? = null,
    val eventDuration: TimeConverter = TimeConverter(0.0),
    val eventType: DrivingEventType = DrivingEventType.UNKNOWN,
    val eventConfidence: Float = -1f
) {
    companion object {

        fun isValidCustomerFacingDrivingEvent(eventCode: Int, demVersion: String): Boolean {
            // Kept whenever the version string is empty or cannot be parsed.
            var demVersionMajor: Int = DEFAULT_DRIVING_ENGINE_VERSION

            if (demVersion.isNotEmpty()) {
                demVersionMajor = try {
                    // Takes the text before the first dot, so "4.2.1" gives 4. A version with no
                    // dot makes substring throw, and non-numeric text makes toInt throw; both fall
                    // back to 4.
                    demVersion.substring(0, demVersion.indexOf(".")).toInt()
                } catch (e: Exception) {
                    DEFAULT_DRIVING_ENGINE_VERSION
                }
            }

            return when (eventCode) {
                SPEEDING_CODE -> {
                    // Code 3 counts only from major version 4 up, and code 10401 only below it, so
                    // for any version exactly one of the two speeding codes passes. For example,
                    // "3.9" rejects 3 and accepts 10401.
                    demVersionMajor >= 4
                }

                TRUE_SPEEDING_CODE -> {
                    demVersionMajor < 4
                }

                in listOf(
                    BRAKING_CODE,
                    ACCELERATION_CODE,
                    ADVANCED_ACCELERATION_CODE,
                    ADVANCED_BRAKING_CODE,
                    COLLISION_CODE,
                    COLLISION_AMD_CODE
                ) -> {
                    true
                }

                in (PHONE_LOCKED_CODE..PHONE_USAGE_ALT_CODE) -> {
                    // Covers 101 through 104. Codes 130 and 401 map to DrivingEventType values but
                    // reach the else branch here and return false.
                    true
                }

                else -> false
            }
        }
    }

    override fun toString() = "{sensorStartReading: $sensorStartReading, " +
            "sensorEndReading: $sensorEndReading, tripId: $tripId, " +
            "gpsSignalStrength: $gpsSignalStrength, sensorType: $sensorType, " +
            "sampleSpeed: $sampleSpeed, speedChange: $speedChange, " +
            "milesDriven: $milesDriven, eventStartTime: $eventStartTime, " +
            "eventEndTime: $eventEndTime, eventStartLocation: $eventStartLocation, " +
            "eventEndLocation: $eventEndLocation, eventDuration: $eventDuration, " +
            "eventType: $eventType, eventConfidence: $eventConfidence}"
}
