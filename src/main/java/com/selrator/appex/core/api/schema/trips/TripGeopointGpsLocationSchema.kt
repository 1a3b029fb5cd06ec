package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * All fields are required. Read and written by TripGeopointGpsLocationSchemaJsonAdapter.
 */
@JsonClass(generateAdapter = true)
class TripGeopointGpsLocationSchema(
    @Json(name = "latitude") val latitude: Double,
    @Json(name = "longitude") val longitude: Double
)
