/*
 * Pairs a numeric id with a type string; MobilityScoreEventSchemaJsonAdapter reads and writes it.
 */
package com.selrator.appex.core.api.schema.mobilityscore

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MobilityScoreEventSchema(
    @Json(name = "id") val id: Int,
    @Json(name = "type") val type: String,
)
