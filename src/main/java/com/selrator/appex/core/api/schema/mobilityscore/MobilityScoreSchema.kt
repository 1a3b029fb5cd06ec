/*
 * Holds one trip entry: the orgId, tripId and tripStart strings, an integer score and a list of
 * events, all of them required.
 */
package com.selrator.appex.core.api.schema.mobilityscore

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class MobilityScoreSchema(
    @Json(name = "orgId") val orgId: String,
    @Json(name = "tripId") val tripId: String,
    @Json(name = "tripStart") val tripStart: String,
    @Json(name = "score") val score: Int,
    @Json(name = "events") val events: List<MobilityScoreEventSchema>,
)
