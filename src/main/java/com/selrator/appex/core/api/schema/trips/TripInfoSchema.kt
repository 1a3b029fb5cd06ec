/*
 * Describes one recorded trip for JSON transfer: speed, distance and duration figures, start and
 * end locations and times, device and app details, labels, predictions, and optional lists of GPS
 * samples and event details. The 12 non-null properties must be present and non-null in any JSON
 * its adapter reads, while the 13 nullable ones may be absent. Times stay as unparsed strings.
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TripInfoSchema(

    @Json(name = "averageSpeed")
    val averageSpeed: Double,

    @Json(name = "demVersion")
    val demVersion: String?,

    @Json(name = "distance")
    val distance: Double,

    @Json(name = "driverPassengerPrediction")
    val driverPassengerPrediction: String?,

    @Json(name = "duration")
    val duration: Int,

    @Json(name = "endLocation")
    val endLocation: TripLocationSchema,

    @Json(name = "endTime")
    val endTime: String,

    @Json(name = "gpsTrails")
    val gpsTrails: List<TripGpsTrailSchema>?,

    @Json(name = "grade")
    val grade: String?,

    @Json(name = "id")
    val id: String,

    @Json(name = "idleTime")
    val idleTime: Int,

    @Json(name = "maxSpeed")
    val maxSpeed: Double,

    @Json(name = "memberDeviceId")
    val memberDeviceId: String,

    @Json(name = "mobileAppDevice")
    val mobileAppDevice: String?,

    @Json(name = "mobileOsVersion")
    val mobileOsVersion: String?,

    @Json(name = "mobileAppVersion")
    val mobileAppVersion: String?,

    @Json(name = "programCode")
    val programCode: String?,

    @Json(name = "startLocation")
    val startLocation: TripLocationSchema,

    @Json(name = "startTime")
    val startTime: String,

    @Json(name = "tripTerminateId")
    val tripTerminateId: Int,

    @Json(name = "tripTerminateReason")
    val tripTerminateReason: Int?,

    @Json(name = "userLabeledDriverPassenger")
    val userLabeledDriverPassenger: String?,

    @Json(name = "userLabeledVehicleMode")
    val userLabeledVehicleMode: String?,

    @Json(name = "vehicleModePrediction")
    val vehicleModePrediction: String?,

    @Json(name = "eventDetails")
    val eventDetails: List<EventDetailSchema>?
)
