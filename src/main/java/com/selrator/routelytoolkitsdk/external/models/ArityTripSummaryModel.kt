package com.selrator.routelytoolkitsdk.external.models

/**
 * Summary of a single trip.
 */

data class ArityTripSummaryModel(
    val speedingCount: Int? = 0,
    val hardBrakingCount: Int? = 0,
    val extremeBrakingCount: Int? = 0,
    val rejectCode: String = "",
    val rejectReason: String = "",
    val startLatitude: Double? = 0.0,
    val startLongitude: Double? = 0.0,
    val endLatitude: Double? = 0.0,
    val endLongitude: Double? = 0.0,
    val id: String = "",
    val grade: String = "",
    val startTime: Long = 0L,
    val startTimeString: String = "",
    val endTime: Long = 0L,
    val endTimeString: String = "",
    val distanceInMiles: Double = 0.0,
    val durationInSeconds: Double = 0.0,
    val averageSpeedMph: Double = 0.0,
    val maxSpeedMph: Double = 0.0,
    val memberDeviceId: String = "",
    val vehicleModePrediction: String = "",
    val driverPassengerPrediction: String = "",
    val userLabeledDriverPassenger: String = "",
    val userLabeledVehicleMode: String = ""
)
