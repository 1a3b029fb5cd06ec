/*
 * Holds a trip id together with user-labeled vehicle and driver/passenger modes. The constructor
 * is private, so instances come only from Builder: chained setters fill its fields, then build()
 * calls validate() and either throws ArityTripFailure with the message or returns the object.
 */
package com.selrator.appex.core.api.trips

/** A collection of properties that are to be associated with a SDK trip
 */
class TripUpdateProperties private constructor(
        val tripId: String,
        val userLabeledVehicleMode: VehicleMode,
        val userLabeledDriverPassenger: DriverPassengerMode = DriverPassengerMode.UNKNOWN,
    ) {

    override fun toString(): String {
        return "{tripId: $tripId, userLabeledVehicleMode: $userLabeledVehicleMode, userLabeledDriverPassenger: $userLabeledDriverPassenger}"
    }

    class Builder {
        /**
         * An empty string means the trip id is unset, which validate() rejects.
         */
        private var tripId: String = ""
        private var userLabeledVehicleMode: VehicleMode = VehicleMode.UNKNOWN
        private var userLabeledDriverPassengerMode: DriverPassengerMode = DriverPassengerMode.UNKNOWN


        /**
         * Each setter returns this Builder through apply, so calls can be chained in any order
         * before build().
         */
        fun setTripId(value: String) = apply {
            tripId = value
        }

        fun setUserLabeledDriverPassengerMode(value: DriverPassengerMode) = apply {
            userLabeledDriverPassengerMode = value
        }

        fun setUserLabeledVehicleMode(value: VehicleMode) = apply {
            userLabeledVehicleMode = value
        }

        /**
         * Returns an empty string when the values are valid, otherwise a single message. The trip
         * id is checked first, so an empty id with AUTOMOBILE and UNKNOWN reports only the trip id
         * error.
         */
        private fun validate(): String {
            var errorMsg = ""
            if (tripId.isEmpty()) {
                errorMsg = "You must set the trip id before calling build()"
            } else {
            // Automobile  must have a specified driver/passenger mode
            if (userLabeledVehicleMode == VehicleMode.AUTOMOBILE) {
                // Any value other than UNKNOWN or NOT_APPLICABLE falls to else and passes. Vehicle
                // modes other than AUTOMOBILE skip this check entirely.
                when (userLabeledDriverPassengerMode) {
                    DriverPassengerMode.UNKNOWN -> errorMsg =
                            "DriverPassengerMode.UNKNOWN is invalid when the userLabeledVehicleMode is VehicleMode.AUTOMOBILE.  Please set the userLabeledDriverPassengerMode to DriverPassengerMode.DRIVER or DriverPassengerMode.PASSENGER"
                    DriverPassengerMode.NOT_APPLICABLE -> errorMsg =
                            "DriverPassengerMode.NOT_APPLICABLE is invalid when the userLabeledVehicleMode is VehicleMode.AUTOMOBILE. Please set the userLabeledDriverPassengerMode to DriverPassengerMode.DRIVER or DriverPassengerMode.PASSENGER"
                    else -> { }
                }
            }
            }

            return errorMsg
        }

        @Throws(ArityTripFailure::class)
        fun build() : TripUpdateProperties {
            val errorMessage = validate()
            // An empty message means validation passed.
            if (errorMessage.isNotEmpty()) {
                throw ArityTripFailure(errorMessage)
            }
            return TripUpdateProperties(tripId,userLabeledVehicleMode,userLabeledDriverPassengerMode)
        }
    }
}
