package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * All fields stay null when absent or null. Read and written by TripsDataSchemaJsonAdapter.
 */
@JsonClass(generateAdapter = true)
class TripsDataSchema(
    @Json(name = "since") val since: String?,
    @Json(name = "until") val until: String?,
    @Json(name = "trips") val trips: List<TripDataSchema>?
)
