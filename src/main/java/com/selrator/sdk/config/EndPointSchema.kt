package com.selrator.sdk.config

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * This Schema is a DTO for the endpoints.
 */

@JsonClass(generateAdapter = true)
data class EndPointSchema(
    /**
     * The configuration keyed by the name.
     */
    @Json(name = "name")
    val name: String,
    /**
     * The endpoint provided directly as the "suffix"
     */
    @Json(name = "endpoint")
    val endpoint: String
)
