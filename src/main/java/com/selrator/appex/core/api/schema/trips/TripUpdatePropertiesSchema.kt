package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * All fields stay null when absent or null. Read and written by TripUpdatePropertiesSchemaJsonAdapter.
 */
@JsonClass(generateAdapter = true)
class TripUpdatePropertiesSchema(
    @Json(name = "userLabeledVehicleMode") val userLabeledVehicleMode: String?,
    @Json(name = "userLabeledDriverPassenger") val userLabeledDriverPassenger: String?
)
