/*
 * Describes one commute in JSON. Likelihood, origin, both times, destination and updatedTs are
 * required, while the day-of-week values, the identifiers and the paths may be null or absent.
 */
package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * The Kotlin property tripId maps to the JSON key "latestTripId".
 */
@JsonClass(generateAdapter = true)
class UserCommuteSchema(
  @Json(name = "likelihood") val likelihood: Double,
  @Json(name = "origin") val origin: UserOriginSchema,
  @Json(name = "dayOfWeek") val dayOfWeek: String?,
  @Json(name = "departureDayOfWeek") val departureDayOfWeek: Int?,
  @Json(name = "departureTime") val departureTime: UserTimeSchema,
  @Json(name = "destination") val destination: UserDestinationSchema,
  @Json(name = "arrivalDayOfWeek") val arrivalDayOfWeek: Int?,
  @Json(name = "arrivalTime") val arrivalTime: UserTimeSchema,
  @Json(name = "updatedTs") val updatedTs: String,
  @Json(name = "commuteId") val commuteId: String?,
  @Json(name = "latestTripId") val tripId: String?,
  @Json(name = "paths") val paths: List<UserCommutePathSchema>?
)
