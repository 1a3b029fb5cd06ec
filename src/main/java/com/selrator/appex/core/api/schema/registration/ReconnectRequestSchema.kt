package com.selrator.appex.core.api.schema.registration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * All fields are required. Read and written by ReconnectRequestSchemaJsonAdapter.
 */
@JsonClass(generateAdapter = true)
class ReconnectRequestSchema(
    @Json(name = "deviceId") val deviceId: String
)
