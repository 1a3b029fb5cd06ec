package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * All fields are required. Read and written by UserDurationSchemaJsonAdapter.
 */
@JsonClass(generateAdapter = true)
class UserDurationSchema(
    @Json(name = "minimum") val minimum: Int,
    @Json(name = "median") val median: Int,
    @Json(name = "maximum") val maximum: Int
)
