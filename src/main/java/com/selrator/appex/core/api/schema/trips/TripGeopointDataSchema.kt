package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * All fields stay null when absent or null. Read and written by TripGeopointDataSchemaJsonAdapter.
 */
@JsonClass(generateAdapter = true)
class TripGeopointDataSchema(
    @Json(name = "tripGeopointInfo") val tripGeopointInfo: TripGeopointInfoSchema?
)
