/*
 * Describes an error reported by the driving engine as an optional numeric code, an ErrorType and
 * a free-form detail map, with two nested enums that turn raw values back into constants.
 * ErrorCategory matches a category string and ErrorType matches an integer code. Both lookups
 * return their UNKNOWN constant when nothing matches, rather than throwing. The constructor does
 * not check that errorCode equals type.code, so the two values can differ.
 */
package com.selrator.appex.core.api.driving

class DrivingError(
    @Suppress("MemberVisibilityCanBePrivate") val errorCode: Int? = null,
    val type: ErrorType,
    val detail: Map<String, Any>,
){
    /**
     * Prints the type name followed by errorCode in parentheses, so "null" appears inside the
     * parentheses when no code was passed.
     */
    override fun toString() =
        "{category: type: $type ($errorCode), detail: $detail}"

    enum class ErrorCategory(@Suppress("MemberVisibilityCanBePrivate") val category: String) {
        AD_ID("ErrorAdIdUpdate"),
        ACCELEROMETER_MISCALIBRATED("DEMErrorAccelerometerMiscalibrated"),
        FILE_OPERATION("ErrorFileOperation"),
        GOOGLE_PLAY_SERVICES_FAILURE("ErrorGooglePlayServicesFailure"),
        GPS_DELAY("ErrorGPSDelay"),
        IN_SENSOR_DATA_PROVIDER("ErrorInSensorDataProvider"),
        INVALID_CUSTOMER_CREDENTIALS("ErrorInvalidCustomerCredentials"),
        MISSING_SENSOR("ErrorMissingSensor"),
        NETWORK_OPERATION("ErrorNetworkOperation"),
        NOTIFICATION_DISABLED("NotificationDisabled"),
        OBTAINING_PERMISSION("ErrorObtainingPermission"),
        OUT_OF_EXT_MEMORY("ErrorOutOfExternalMemory"),
        SERVICE_INFO("ErrorServiceInfo"),
        TRIP_CONFIGURATION("ErrorTripConfiguration"),
        TRIP_MOCK("ErrorTripMock"),
        TRIP_START("ErrorTripStart"),
        UNKNOWN(""),
        ;

        companion object {
            /**
             * Scans the entries for an exact, case-sensitive match on the category string. The
             * strings are all distinct, so at most one constant matches, and any other input
             * yields UNKNOWN.
             */
            @JvmStatic
            fun fromCategory(category: String) =
                entries.firstOrNull { it.category == category } ?: UNKNOWN
        }
    }

    @Suppress("SpellCheckingInspection")
    enum class ErrorType(@Suppress("MemberVisibilityCanBePrivate") val code: Int) {
        AD_ID_UPDATE_FAILED(-1),
        AD_ID_USER_DO_NOT_TRACK(70012),
        ACCELEROMETER_MISCALIBRATED(12001),
        BATTERY_LOW(10001),
        EMPTY_REFERENCE_DATA_PARAMETER(60011),
        EMPTY_SERVICE_PARAMETER(60001),
        ENGINE_IN_SHUTDOWN_MODE(10004),
        ENGINE_NOT_IN_SHUTDOWN_MODE(11002),
        ENGINE_TRIAL_EXPIRED(99999),
        EXACT_ALARM_DENIED(70005),
        FILE_NOT_FOUND(20001),
        GOOGLE_PLAY_SERVICES_ERROR(10007),
        GPS_DELAY(11001),
        INVALID_SENSOR_PROVIDER(11003),
        LOCATION_ACCESS_DENIED(70001),
        LOCATION_SERVICE_DISABLED(10002),
        LOCATION_SERVICE_MODE_BATTERY_SAVER(70011),
        MOTION_ACTIVITY_ACCESS_DENIED(70002),
        NO_INTERNET_CONNECTION(40001),
        NOTIFICATION_DISABLED(11004),
        NOTIFICATION_PRIORITY_UNACCEPTABLE(11005),
        OUT_OF_STORAGE(90001),
        SERVER_ERROR(40002),
        UNSUPPORTED_FEATURE_COLLISION(99991),
        UNSUPPORTED_FEATURE_PHONE(99992),
        UNSUPPORTED_FEATURE_TRIP(99990),

        GEOFENCE_NOT_AVAILABLE(80000),
        GEOFENCE_TOO_MANY_GEOFENCES(80001),
        GEOFENCE_INSUFFICIENT_LOCATION_PERMISSION(80002),
        GEOFENCE_REQUEST_TOO_FREQUENT(80003),
        GEOFENCE_GENERAL_ERROR(80004),
        GEOFENCE_GPS_DELAY(80005),
        GEOFENCE_ENTER_DELAY(80006),

        LOCATION_PERMISSION_DENIED(220100),
        ACTIVITY_PERMISSION_DENIED(220400),
        INVALID_INPUT_PARAM(220300),

        START_RECORDING_NOT_PERMITTED(13001),
        START_RECORDING_TRIP_IN_PROGRESS(13002),
        START_RECORDING_TIMEOUT(13003),
        FALSE_DRIVE_ACTIVITY(13004),
        RESTRICTED_LOCALE(99998),
        UNKNOWN(-999),
        ;

        companion object {
            /**
             * Scans for the constant whose code equals the argument, and every listed code is
             * distinct. For example, fromCode(40001) returns NO_INTERNET_CONNECTION, while an
             * unlisted value such as 12345 returns UNKNOWN, as does -999.
             */
            @JvmStatic
            fun fromCode(code: Int) =
                entries.firstOrNull { it.code == code } ?: UNKNOWN
        }
    }
}
