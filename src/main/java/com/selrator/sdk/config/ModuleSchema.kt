/*
 * Describes one JSON module entry (name, enabled flag, integer log level, endpoints), read through
 * a Moshi-generated adapter.
 */
package com.selrator.sdk.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
data class ModuleSchema(
    @Json(name = "name") val name: String,
    @Json(name = "enabled") val enabled: Boolean,
    @Json(name = "logLevel") val logLevel: Int,
    @Json(name = "endpoints") val endpoints: List<EndPointSchema>
)
