package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * All fields are required. Read and written by UserDestinationSchemaJsonAdapter.
 */
@JsonClass(generateAdapter = true)
class UserDestinationSchema(
    @Json(name = "northeast") val northeast: UserLocationSchema,
    @Json(name = "southwest") val southwest: UserLocationSchema
)
