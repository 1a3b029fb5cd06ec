package com.selrator.appex.core.api.schema.registration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * All fields are required. Read and written by DeviceIdSchemaJsonAdapter.
 */
@JsonClass(generateAdapter = true)
class DeviceIdSchema(
    @Json(name = "deviceId") val deviceId: String
)
