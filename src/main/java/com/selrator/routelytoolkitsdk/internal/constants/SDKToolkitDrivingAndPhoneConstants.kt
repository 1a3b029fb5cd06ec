/*
 * Gathers the strings for driving and phone reporting: callback names, broadcast labels,
 * trip-fetch outcomes, and attribute keys for trip, event, segment, preamble, battery, error and
 * device details. It also holds one numeric threshold. Every member is a compile-time constant, so
 * it can appear in when branches and annotations. String matches on these values are
 * case-sensitive.
 */
package com.selrator.routelytoolkitsdk.internal.constants

internal object SDKToolkitDrivingAndPhoneConstants {
    /**
     * Values are camel-case, method-style names, one for each driving callback from trip start
     * through upload.
     */
    object SDKDrivingCallbacks {
        const val ON_TRIP_START = "onTripStart"
        const val ON_TRIP_STOP = "onTripStop"
        const val ON_COLLISION_DETECTED = "onCollisionDetected"
        const val ON_ACCELERATION_DETECTED = "onAccelerationDetected"
        const val ON_BRAKING_DETECTED = "onBrakingDetected"
        const val ON_SPEEDING_START_DETECTED = "onSpeedingStartDetected"
        const val ON_SPEEDING_END_DETECTED = "onSpeedingEndDetected"
        const val ON_SPEEDING_DETECTED = "onSpeedingDetected"
        const val ON_GPS_ACCURACY_CHANGED = "onGPSAccuracyChanged"
        const val ON_TRIP_RECORDING_STOPPED = "onTripRecordingStopped"
        const val ON_TRIP_ERROR = "onTripError"
        const val ON_TRIP_SAVED = "onTripSaved"
        const val ON_TRIP_UPLOADED = "onTripUploaded"
    }

    object SDKDrivingEvent {
        /**
         * This is the only non-string constant in the file. Because it is a Float, an equality
         * check against a Double needs an explicit conversion.
         */
        const val COLLISION_CONFIDENCE_THRESHOLD = 1.0f
    }

    /**
     * These are human-readable keys with spaces and capitals, used for trip, event, segment,
     * preamble, battery, error and device entries and grouped by the comments below.
     */
    object Attributes {
        const val TRIP_ID = "Trip ID"
        const val TIMESTAMP = "Timestamp"
        const val DEVICE_ID = "Device Id"
        const val MEMBER_DEVICE_ID = "Member Device Id"
        const val PROGRAM_CODE = "Program Code"
        /**
         * It has the same value as ERROR_TYPE, so a map that receives both keys keeps only the
         * entry written last.
         */
        const val EVENT_TYPE = "Type"
        const val START_TIME = "Start Time"
        const val START_LOCATION = "Start Location"
        const val END_TIME = "End Time"
        const val END_LOCATION = "End Location"
        const val DURATION = "Duration"
        const val MAXIMUM_SPEED = "Maximum Speed"
        const val MILEAGE_WHILE_SPEEDING = "Mileage While Speeding"
        const val SPEEDING_EVENT_COUNT = "Speeding Event Count"
        const val ACCELERATION_EVENT_COUNT = "Acceleration Event Count"
        const val BRAKING_EVENT_COUNT = "Braking Event Count"
        const val METADATA = "Metadata"
        const val EVENT_LIST = "Event List"
        const val COLLISION_COUNT = "Collision Count"
        const val SEGMENTS = "Segments"
        const val TRIP_PREAMBLE = "Trip Preamble"

        // Event List
        const val EVENT_SPEED = "Speed"
        const val EVENT_NUMBER = "Event #"

        // Segments
        const val GPS_TRAIL = "GPS Trail"
        const val IDLE_TIME = "Idle Time"
        const val GRADE = "Grade"
        const val AVERAGE_SPEED = "Average Speed"
        const val DISTANCE_COVERED = "Distance Covered"

        // Trip Preamble
        const val VEHICLE_MODE = "Vehicle Mode"
        const val VEHICLE_MODE_DEFAULTED = "Vehicle Mode Defaulted"
        const val VEHICLE_MODE_PREDICTION = "Vehicle Mode Prediction"
        const val DRIVER_PASSENGER_PREDICTION = "Driver Passenger Prediction"
        const val DRIVER_PASSENGER_DEFAULTED = "Driver Passenger Defaulted"
        const val CONFIDENCE = "Confidence"
        const val DEM_VERSION = "DEM Version"

        const val END_BATTERY_LEVEL = "End Battery Level"
        const val START_BATTERY_LEVEL = "Start Battery Level"
        const val PHONE_LOCK_EVENT_COUNT = "Phone Lock Event Count"
        /**
         * The value spells UnLock with a capital L, so lookups must use this constant rather than
         * retyped text.
         */
        const val PHONE_UNLOCK_EVENT_COUNT = "Phone UnLock Event Count"

        const val ERROR_CODE = "Error Code"
        const val ERROR_TYPE = "Type"
        const val ERROR_DETAIL = "Detail"

        const val IS_COMPLETED = "Is Completed"
        const val IS_TRIP_IGNORED = "Is Trip Ignored"
        /**
         * This is distinct from TERMINATION_ID below; the two strings differ and name separate
         * keys.
         */
        const val TRIP_TERMINATE_ID = "Trip Terminate Id"
        const val TRIP_TERMINATE_REASON = "Trip Terminate Reason"
        const val TRIP_IGNORE_TIME = "Trip Ignore Time"
        const val TRIP_REMOVE_TIME = "Trip Remove Time"

        const val MOBILE_OS_VERSION = "Mobile Os Version"
        const val MOBILE_APP_DEVICE = "Mobile App Device"
        const val MOBILE_TOKEN = "Mobile Token"
        const val MOBILE_APP_VERSION = "Mobile App Version"
        const val TERMINATION_ID = "Termination Id"
        const val TERMINATION_REASON = "Termination Reason"
        const val MINUTES_SINCE_TRIP_END = "Minutes Since Trip End"
        const val START_TIME_STRING = "Start Time String"
        const val END_TIME_STRING = "End Time String"
    }

    object Broadcast {
        /**
         * The value is a capitalized Action, which differs from the lower-case action key in
         * SDKToolkitEventConstants because keys compare case-sensitively.
         */
        const val ACTION = "Action"
        const val DRIVING_ENGINE_DRIVING_ENGINE_RECEIVED = "DrivingEngineDrivingEngineReceived"
        const val REPORT_BOOT_RECEIVER_TRIGGERED = "reportBootReceiverTriggered"
    }

    /**
     * These are outcome labels for fetching a trip: success, failure, or a fetch that came back
     * without predictions.
     */
    object TripFetcher {
        const val TRIP_FETCH_SUCCESS = "Trip Fetch Success"
        const val TRIP_FETCH_FAILURE = "Trip Fetch Failure"
        const val TRIP_FETCH_MISSING_PREDICTIONS = "Trip Fetch Missing Predictions"
    }
}
