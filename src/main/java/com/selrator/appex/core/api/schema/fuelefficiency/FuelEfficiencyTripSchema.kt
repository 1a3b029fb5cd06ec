/*
 * Describes one trip: its org and trip ids, an optional start, a score, predicted and ideal
 * gallons with their difference, and the events recorded on it. Only tripStart has a default,
 * null, so callers may omit it.
 */
package com.selrator.appex.core.api.schema.fuelefficiency

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class FuelEfficiencyTripSchema(

    @Json(name = "orgId")
    val orgId: String?,

    @Json(name = "tripId")
    val tripId: String?,

    @Json(name = "tripStart")
    val tripStart: String? = null,

    @Json(name = "score")
    val score: Int?,

    @Json(name = "predictedGallonsUsed")
    val predictedGallonsUsed: Float?,

    @Json(name = "idealGallonsUsed")
    val idealGallonsUsed: Float?,

    @Json(name = "gallonsUsedDelta")
    val gallonsUsedDelta: Float?,

    @Json(name = "events")
    val events: List<FuelEfficiencyEventSchema>?
)
