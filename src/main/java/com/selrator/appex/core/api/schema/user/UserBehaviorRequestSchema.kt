/*
 * Describes a user-behavior query with these filters: origin and destination locations,
 * day-of-week and time values, a result limit, a demo flag, a commute id and commute-frequency
 * bounds. Every property is nullable and defaults to null, so callers set only the filters they
 * need. The Kotlin property isDemo is named "demo" in JSON.
 */
package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class UserBehaviorRequestSchema(
    @Json(name = "origin") val origin: UserLocationSchema? = null,
    @Json(name = "dayOfWeek") val dayOfWeek: String? = null,
    @Json(name = "departureDayOfWeek") val departureDayOfWeek: Int? = null,
    @Json(name = "departureTime") val departureTime: Int? = null,
    @Json(name = "destination") val destination: UserLocationSchema? = null,
    @Json(name = "arrivalDayOfWeek") val arrivalDayOfWeek: Int? = null,
    @Json(name = "arrivalTime") val arrivalTime: Int? = null,
    @Json(name = "limit") val limit: Int? = null,
    @Json(name = "demo") val isDemo: Boolean? = null,
    @Json(name = "commuteId") val commuteId: String? = null,
    @Json(name = "commuteFreqLessThan") val commuteFreqLessThan: Int? = null,
    @Json(name = "commuteFreqGreaterThan") val commuteFreqGreaterThan: Int? = null,
)
