package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * All fields stay null when absent or null. Read and written by TripGeopointStatusSchemaJsonAdapter.
 */
@JsonClass(generateAdapter = true)
class TripGeopointStatusSchema(
    @Json(name = "code") val code: Int?,
    @Json(name = "version") val version: String?,
    @Json(name = "requestId") val requestId: String?,
    @Json(name = "errors") val errors: List<TripGeopointStatusErrorSchema>?
)
