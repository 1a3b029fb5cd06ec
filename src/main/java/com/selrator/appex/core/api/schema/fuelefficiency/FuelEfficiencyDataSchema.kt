/*
 * Holds the payload object of a fuel-efficiency response: an optional average score and an
 * optional list of trips.
 */
package com.selrator.appex.core.api.schema.fuelefficiency

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class FuelEfficiencyDataSchema(

    @Json(name = "averageScore")
    val averageScore: Int?,

    @Json(name = "trips")
    val trips: List<FuelEfficiencyTripSchema>?
)
