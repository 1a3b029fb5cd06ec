/*
 * Holds shared constants: the length of a day in milliseconds, and the labels used as Amplitude
 * vehicle-mode event names.
 */
package com.selrator.aritytripssdk.internal.constants

class TripsConstants {
    companion object {
        const val MILLIS_IN_A_DAY = 1000 * 60 * 60 * 24.toDouble()
    }

    object AmplitudeVehicleModeEventNames {
        const val DRIVER = "Driver"
        const val PASSENGER = "Passenger"
        const val AIRPLANE = "Airplane"
        const val BICYCLE = "Bicycle"
        const val BOAT = "Boat"
        const val BUS = "Bus"
        const val MOTORCYCLE = "Motorcycle"
        const val OTHER = "Other"
        const val TRAIN = "Train"
        const val UNKNOWN = "Unknown"
        const val PREDICTION_PENDING = "Prediction Pending"
        const val ERROR = "ERROR: No Vehicle Mode Found"
    }
}
