/*
 * Declares the JSON model for one trip record that TripDataSchemaJsonAdapter decodes. The id falls
 * back to an empty string when absent. startLocation and endLocation have no default, so they must
 * always be passed, even as null. All other fields are nullable and default to null. Each JSON key
 * matches its property name through @Json.
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Every parameter except startLocation and endLocation has a default, so the adapter tracks only
 * the defaulted parameters in its presence mask and passes null for a missing location.
 */
@JsonClass(generateAdapter = true)
class TripDataSchema(
    @Json(name = "id")
    val id: String = "",
    @Json(name = "averageSpeed")
    val averageSpeed: Double? = null,
    @Json(name = "distance")
    val distance: Double? = null,
    @Json(name = "driverPassengerPrediction")
    val driverPassengerPrediction: String? = null,
    @Json(name = "duration")
    val duration: Int? = null,
    @Json(name = "endLocation")
    val endLocation: TripLocationSchema?,
    @Json(name = "endTime")
    val endTime: String? = null,
    @Json(name = "extremeBrakingCount")
    val extremeBrakingCount: Int? = null,
    @Json(name = "grade")
    val grade: String? = null,
    @Json(name = "hardBrakingCount")
    val hardBrakingCount: Int? = null,
    @Json(name = "maxSpeed")
    val maxSpeed: Double? = null,
    @Json(name = "memberDeviceId")
    val memberDeviceId: String? = null,
    @Json(name = "rejectCode")
    val rejectCode: String? = null,
    @Json(name = "rejectReason")
    val rejectReason: String? = null,
    @Json(name = "speedingCount")
    val speedingCount: Int? = null,
    @Json(name = "startLocation")
    val startLocation: TripLocationSchema?,
    @Json(name = "startTime")
    val startTime: String? = null,
    @Json(name = "userLabeledDriverPassenger")
    val userLabeledDriverPassenger: String? = null,
    @Json(name = "userLabeledVehicleMode")
    val userLabeledVehicleMode: String? = null,
    @Json(name = "vehicleModePrediction")
    val vehicleModePrediction: String? = null,
)
