/*
 * Five role values, where three cover cases in which neither driver nor passenger is settled.
 */
package com.selrator.appex.core.api.trips

enum class DriverPassengerMode {
    DRIVER,
    PASSENGER,
    NOT_APPLICABLE,
    PREDICTION_PENDING,
    UNKNOWN
}
