package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * All fields are required. Read and written by TripDetailsSchemaJsonAdapter.
 */
@JsonClass(generateAdapter = true)
class TripDetailsSchema(
    @Json(name = "status") val status: TripsStatusSchema,
    @Json(name = "data") val `data`: TripDetailsDataSchema
)
