/*
 * Holds one trip's record as a flat value: identifiers, the termination reason from
 * DrivingEngineTripInfo, timing, distance and speed figures, start and end coordinates and
 * addresses, device and app details, predictions, user labels and rejection data.
 */
package com.selrator.aritytripssdk.internal.repository.room.trips.models

import com.selrator.appex.core.api.driving.DrivingEngineTripInfo

/**
 * Every property has a default, so an instance can be built with no arguments. The data-class
 * equals, hashCode and copy use all properties, including the four var fields, which can change
 * after construction and so change equality. Coordinates are nullable but default to 0.0 rather
 * than null, and addresses default to the string "{}".
 */
data class TripEntity(
    val id: Long = 0,
    val tripId: String = "",
    var idleTimeInSeconds: Int = 0,
    val tripTerminateId : String = "",
    val tripTerminateReason : DrivingEngineTripInfo.TerminationReason = DrivingEngineTripInfo.TerminationReason.UNKNOWN,
    val programCode: String = "",
    val demVersion: String = "",
    val grade: String = "",
    val startTime: Long = 0L,
    var startTimeString: String = "",
    val endTime: Long = 0L,
    var endTimeString: String = "",
    val distanceInMiles: Double = 0.0,
    val durationInSeconds: Double = 0.0,
    val averageSpeedMph: Double = 0.0,
    val maxSpeedMph: Double = 0.0,
    val startLatitude: Double? = 0.0,
    val startLongitude: Double? = 0.0,
    val endLatitude: Double? = 0.0,
    val endLongitude: Double? = 0.0,
    val startAddress: String = "{}",
    val endAddress: String = "{}",
    val memberDeviceId: String = "",
    val mobileAppDevice: String = "",
    val mobileOsVersion: String = "",
    val mobileAppVersion: String = "",
    val vehicleModePrediction: String = "",
    val driverPassengerPrediction: String = "",
    val userLabeledVehicleMode: String = "",
    val userLabeledDriverPassenger: String = "",
    val rejectCode: String = "",
    val rejectReason: String = "",
    val hasContextualSpeedBeenCalled:Boolean = false,
    var contextualSpeedDistance: String = ""
)
