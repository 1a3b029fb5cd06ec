/*
 * Wraps a reconnect reply: an integer status that the JSON must supply, and an optional data
 * object holding the tokens.
 */
package com.selrator.appex.core.api.schema.registration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ReconnectResponseSchema(
    @Json(name = "status")
    val status: Int,
    @Json(name = "data")
    val data: ReconnectResponseDataSchema?,
)
