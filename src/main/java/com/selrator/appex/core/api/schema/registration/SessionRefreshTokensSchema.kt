/*
 * Holds the two token strings returned inside a session refresh reply's data object.
 */
package com.selrator.appex.core.api.schema.registration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SessionRefreshTokensSchema(
    @Json(name = "mobileToken")
    val mobileToken: String,
    @Json(name = "refreshToken")
    val refreshToken: String,
)
