/*
 * Holds one trip's summary as an immutable value: timing, distance, speed, start and end
 * coordinates, device details, recorded events and driver or vehicle predictions. Only
 * tripTerminateReason lacks a default, so every construction must supply it.
 */
package com.selrator.routelytoolkitsdk.external.models

import com.selrator.appex.core.api.driving.DrivingEngineTripInfo

/**
 * Each timestamp appears as both a Long and a String, and nothing here derives one from the other.
 * Unset predictions and labels read "UNKNOWN", except driverPassengerPrediction, which starts as
 * "DRIVER".
 */
data class ArityTripDetailModel(
    val idleTime: Int = 0,
    val tripTerminateId: String = "",
    val tripTerminateReason: DrivingEngineTripInfo.TerminationReason,
    val programCode: String = "",
    val events: List<ArityTripEventModel> = emptyList(),
    val demVersion: String = "",
    val id: String = "",
    val grade: String = "",
    val startTime: Long = 0,
    val startTimeString: String = "",
    val endTime: Long = 0,
    val endTimeString: String = "",
    val distanceMiles: Double = 0.0,
    val durationInSeconds: Double = 0.0,
    val averageSpeedMph: Double = 0.0,
    val maxSpeedMph: Double = 0.0,
    val startLatitude: Double = 0.0,
    val startLongitude: Double = 0.0,
    val endLatitude: Double = 0.0,
    val endLongitude: Double = 0.0,
    val memberDeviceId: String = "",
    val mobileAppDevice: String = "",
    val mobileOsVersion: String = "",
    val mobileAppVersion: String = "",
    val vehicleModePrediction: String = "UNKNOWN",
    val driverPassengerPrediction: String = "DRIVER",
    val userLabeledVehicleMode:String = "UNKNOWN",
    val userLabeledDriverPassenger: String = "UNKNOWN",

)
