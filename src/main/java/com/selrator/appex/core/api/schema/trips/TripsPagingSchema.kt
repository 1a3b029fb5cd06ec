package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * All fields are required. Read and written by TripsPagingSchemaJsonAdapter.
 */
@JsonClass(generateAdapter = true)
class TripsPagingSchema(
    @Json(name = "count") val count: Int
)
