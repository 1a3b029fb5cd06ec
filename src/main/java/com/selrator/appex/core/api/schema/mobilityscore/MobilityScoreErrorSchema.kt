package com.selrator.appex.core.api.schema.mobilityscore

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * All fields are required. Read and written by MobilityScoreErrorSchemaJsonAdapter.
 */
@JsonClass(generateAdapter = true)
class MobilityScoreErrorSchema(
    @Json(name = "code") val code: String,
    @Json(name = "message") val message: String
)
