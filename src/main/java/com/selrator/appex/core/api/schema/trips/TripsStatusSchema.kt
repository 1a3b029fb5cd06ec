/*
 * Holds four JSON fields, code, version, requestId and errors, none of them nullable, so reading
 * fails if any is missing or null.
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TripsStatusSchema(
    @Json(name = "code") val code: Int,
    @Json(name = "version") val version: String,
    @Json(name = "requestId") val requestId: String,
    @Json(name = "errors") val errors: List<TripsErrorSchema>
)
