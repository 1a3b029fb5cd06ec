/*
 * Carries an average score plus a list of per-trip score entries, converted to and from JSON by
 * MobilityScoreDataSchemaJsonAdapter.
 */
package com.selrator.appex.core.api.schema.mobilityscore

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MobilityScoreDataSchema(
    @Json(name = "averageScore") val averageScore: Int,
    @Json(name = "scores") val scores: List<MobilityScoreSchema>,
)
