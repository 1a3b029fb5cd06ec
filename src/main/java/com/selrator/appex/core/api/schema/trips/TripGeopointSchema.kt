package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * All fields stay null when absent or null. Read and written by TripGeopointSchemaJsonAdapter.
 */
@JsonClass(generateAdapter = true)
class TripGeopointSchema(
    @Json(name = "status") val status: TripGeopointStatusSchema?,
    @Json(name = "geopointData") val geopointData: TripGeopointDataSchema?
)
