package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * All fields are required. Read and written by UserLocationSchemaJsonAdapter.
 */
@JsonClass(generateAdapter = true)
class UserLocationSchema(
    @Json(name = "longitude") val longitude: Double,
    @Json(name = "latitude") val latitude: Double
)
