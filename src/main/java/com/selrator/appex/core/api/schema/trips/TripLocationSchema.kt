package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * All fields are required. Read and written by TripLocationSchemaJsonAdapter.
 */
@JsonClass(generateAdapter = true)
class TripLocationSchema(
    @Json(name = "longitude") val longitude: Double,
    @Json(name = "latitude") val latitude: Double
)
