/*
 * Wraps a status code with optional data and error parts; only status must be present when the
 * object is read.
 */
package com.selrator.appex.core.api.schema.mobilityscore

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MobilityScoreResponseSchema(
    @Json(name = "status") val status: Int,
    @Json(name = "data") val data: MobilityScoreDataSchema?,
    @Json(name = "error") val error: MobilityScoreErrorSchema?,
)
