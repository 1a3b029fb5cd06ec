package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * All fields are required. Read and written by UserTimeSchemaJsonAdapter.
 */
@JsonClass(generateAdapter = true)
class UserTimeSchema(
    @Json(name = "earliest") val earliest: Int,
    @Json(name = "median") val median: Int,
    @Json(name = "latest") val latest: Int
)
