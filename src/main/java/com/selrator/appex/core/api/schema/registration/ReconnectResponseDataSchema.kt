/*
 * Holds the two token strings of a reconnect response's data object, both required when parsed
 * from JSON.
 */
package com.selrator.appex.core.api.schema.registration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ReconnectResponseDataSchema(
    @Json(name = "mobileToken")
    val mobileToken: String,
    @Json(name = "refreshToken")
    val refreshToken: String,
)
