/*
 * One GPS trail sample: a time string, a location and three required double readings.
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class TripGeopointGpsTrailSchema(
    val time: String,
    val location: TripGeopointGpsLocationSchema,
    val speed: Double,
    val accuracy: Double,
    val bearing: Double
)
