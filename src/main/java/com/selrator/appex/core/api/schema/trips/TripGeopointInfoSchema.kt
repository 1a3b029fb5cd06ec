package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * All fields stay null when absent or null. Read and written by TripGeopointInfoSchemaJsonAdapter.
 */
@JsonClass(generateAdapter = true)
class TripGeopointInfoSchema(
    @Json(name = "gpsTrails") val gpsTrails: List<TripGeopointGpsTrailSchema>?
)
