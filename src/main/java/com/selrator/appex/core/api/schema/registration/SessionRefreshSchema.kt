/*
 * Wraps a session refresh reply: a required status code and a required data object exposed as
 * keys.
 */
package com.selrator.appex.core.api.schema.registration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SessionRefreshSchema(
    @Json(name = "status")
    val status: Int,
    @Json(name = "data")
    val keys: SessionRefreshTokensSchema,
)
