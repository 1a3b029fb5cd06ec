/*
 * Holds the summary of one recorded trip: identifiers, start and end times and locations,
 * distance, speed and time measures, event counts, battery levels and how the trip ended. Every
 * constructor parameter has a default, so a caller passes only the values it has; absent measures
 * default to zero-valued converters and absent objects to null. The nested TerminationType and
 * TerminationReason enums turn integer codes into named values and fall back to UNKNOWN for codes
 * they do not list. DrivingEngineTypeConverter wraps those lookups for nullable codes.
 */
package com.selrator.appex.core.api.driving

import android.location.Location
import com.selrator.appex.core.api.measurements.DateConverter
import com.selrator.appex.core.api.measurements.DistanceConverter
import com.selrator.appex.core.api.measurements.SpeedConverter
import com.selrator.appex.core.api.measurements.TimeConverter
import java.util.concurrent.TimeUnit
import kotlin.jvm.JvmStatic

/**
 * Identifiers default to empty strings and counts and battery levels to zero, so an instance built
 * with no arguments has no nulls outside the optional object and list fields.
 */
class DrivingEngineTripInfo(
    val deviceId: String = "",
    val tripId: String = "",
    val startTime: DateConverter? = null,
    val endTime: DateConverter? = null,
    val startLocation: Location? = null,
    val endLocation: Location? = null,
    val distanceCovered: DistanceConverter = DistanceConverter(0.0),
    val duration: TimeConverter = TimeConverter(0, TimeUnit.MILLISECONDS),
    val averageSpeed: SpeedConverter = SpeedConverter(0.0),
    val maximumSpeed: SpeedConverter = SpeedConverter(0.0),
    val idleTime: TimeConverter = TimeConverter(0, TimeUnit.MILLISECONDS),
    val terminationId: TerminationType? = null,
    val terminationReason: TerminationReason? = null,
    val eventList: List<DrivingEvent>? = null,
    val mileageWhileSpeeding: DistanceConverter = DistanceConverter(0.0),
    val gpsTrail: List<Location>? = null,
    val tripPreamble: List<Location>? = null,
    val speedingEventCount: Int = 0,
    val brakingEventCount: Int = 0,
    val accelerationEventCount: Int = 0,
    val phoneLockEventCount: Int = 0,
    val phoneUnLockEventCount: Int = 0,
    val isTripIgnored: Boolean = false,
    val tripRemoveTime: DateConverter? = null,
    val metadata: String? = null,
    val tripIgnoreTime: DateConverter? = null,
    val startBatteryLevel: Float = 0.0F,
    val endBatteryLevel: Float = 0.0F,
    val collisionCount: Int = 0,
    val segments: List<Long>? = null,
    val isCompleted: Boolean = false
) {

    /**
     * Leaves out eventList, gpsTrail, tripPreamble and segments, so list contents never appear in
     * the string; every other field is printed through its own toString, and null fields print as
     * null.
     */
    override fun toString(): String {
        return "{" +
            "deviceId: $deviceId, " +
            "tripId: $tripId, " +
            "startTime: $startTime, " +
            "endTime: $endTime, " +
            "startLocation: $startLocation, " +
            "endLocation: $endLocation, " +
            "distanceCovered: $distanceCovered, " +
            "duration: $duration, " +
            "averageSpeed: $averageSpeed, " +
            "maximumSpeed: $maximumSpeed, " +
            "idleTime: $idleTime, " +
            "terminationId: $terminationId, " +
            "terminationReason: $terminationReason, " +
            "mileageWhileSpeeding: $mileageWhileSpeeding, " +
            "speedingEventCount: $speedingEventCount, " +
            "brakingEventCount: $brakingEventCount, " +
            "accelerationEventCount: $accelerationEventCount, " +
            "phoneLockEventCount: $phoneLockEventCount, " +
            "phoneUnLockEventCount: $phoneUnLockEventCount, " +
            "isTripIgnored: $isTripIgnored, " +
            "tripRemoveTime: $tripRemoveTime, " +
            "metadata: $metadata, " +
            "tripIgnoreTime: $tripIgnoreTime, " +
            "startBatteryLevel: $startBatteryLevel, " +
            "endBatteryLevel: $endBatteryLevel, " +
            "collisionCount: $collisionCount, " +
            "isCompleted: $isCompleted" +
            "}"
    }

    /**
     * fromCode scans the constants in declaration order and returns the first whose code matches;
     * any other code, for example 7, yields UNKNOWN instead of throwing.
     */
    enum class TerminationType(val code: Int) {
        UNKNOWN(-1),
        AUTO(0),
        SYSTEM(1),
        MANUAL(2);

        companion object {
            /**
             * JvmStatic lets Java callers write TerminationType.fromCode without going through
             * Companion.
             */
            @JvmStatic
            fun fromCode(code: Int) = values().firstOrNull { it.code == code } ?: UNKNOWN
        }
    }

    /**
     * Codes are not in numeric order and include negatives, but each code is used once, so a
     * lookup matches at most one constant. UNKNOWN carries -999 as its own code, so fromCode(-999)
     * and any unlisted code give the same result.
     */
    enum class TerminationReason(val code: Int) {
        AIRPLANE_MODE_ENABLED(23),
        AIRPLANE_TRIP_DETECTED(13),
        APPLICATION_LOW_MEMORY(6),
        AUTOMATIC_TRIP_END(3),
        BACKGROUND_APP_REFRESH_OFF(9),
        BATTERY_LOW(0),
        DEVICE_TIME_CHANGED(5),
        DRIVING_ENGINE_IN_SLEEP_MODE(11),
        DRIVING_ENGINE_SUSPENDED(8),
        GPS_SIGNAL_LOST_FOR_LONG_DISTANCE(4),
        GPS_SIGNAL_LOST_FOR_LONG_TIME(7),
        LOCATION_SERVICES_DISABLED(1),
        LOW_DEVICE_STORAGE_OR_MEMORY(41),
        MANUAL_TRIP_STOP(12),
        MAX_TRIP_DISTANCE_OR_TIME_REACHED(10),
        MOTION_BASED_TRIP_STOP(14),
        PEDOMETER_BASED_TRIP_STOP(15),
        USER_QUIT_APPLICATION(2),
        ANR(-11),
        CRASH(-12),
        CRASH_NATIVE(-13),
        DEPENDENCY_DIED(-14),
        EXCESSIVE_RESOURCE_USAGE(-15),
        EXIT_SELF(-16),
        APP_FREEZER(-17),
        INITIALIZATION_FAILURE(-18),
        LOW_MEMORY(-19),
        OTHER(-20),
        PERMISSION_CHANGE(-21),
        SIGNALED(-22),
        DRIVING_ENGINE_UNKNOWN(-23),
        USER_REQUESTED(-24),
        USER_STOPPED(-25),
        MOTION_TRANSITION_WALKING(18),
        COLLISION(50),
        UNKNOWN(-999);

        companion object {
            @JvmStatic
            fun fromCode(code: Int): TerminationReason {
                // Each call builds a fresh values() array and scans it linearly; for example,
                // fromCode(50) returns COLLISION, and fromCode(16), which no constant uses,
                // returns UNKNOWN.
                return values().firstOrNull { it.code == code } ?: UNKNOWN
            }
        }
    }
}
