/*
 * Wraps a required Int status, an optional message and an optional UserActivityData payload.
 */
package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class UserActivityResponseSchema(
    @Json(name = "status") val status: Int,
    @Json(name = "message") val message: String?,
    @Json(name = "data") val data: UserActivityData?
)
