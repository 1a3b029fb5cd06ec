package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * All fields stay null when absent or null. Read and written by TripGeopointStatusErrorSchemaJsonAdapter.
 */
@JsonClass(generateAdapter = true)
class TripGeopointStatusErrorSchema(
    @Json(name = "code") val code: String?,
    @Json(name = "message") val message: String?
)
