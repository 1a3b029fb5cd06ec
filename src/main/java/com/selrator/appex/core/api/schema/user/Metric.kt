/*
 * Holds one metrics record of trip counts, distances, durations, speeds, date and month strings,
 * and nested events. Every field is nullable, so any subset of keys, even an empty object, reads
 * into a Metric.
 */
package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Metric(
    @Json(name = "totalTrips") val totalTrips: Int?,
    @Json(name = "avgTrips") val avgTrips: Double?,
    @Json(name = "totalDistance") val totalDistance: Double?,
    @Json(name = "avgDistance") val avgDistance: Double?,
    @Json(name = "maxDistance") val maxDistance: Double?,
    @Json(name = "totalDuration") val totalDuration: Long?,
    @Json(name = "avgDuration") val avgDuration: Double?,
    @Json(name = "maxDuration") val maxDuration: Double?,
    @Json(name = "avgSpeed") val avgSpeed: Double?,
    @Json(name = "maxSpeed") val maxSpeed: Double?,
    @Json(name = "date") val date: String?,
    @Json(name = "month") val month: String?,
    @Json(name = "events") val events: List<Event>?
)
