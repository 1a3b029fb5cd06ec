/*
 * Holds one named event entry with an optional total and an optional per-trip average; only name
 * is required.
 */
package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class Event(
    @Json(name = "name") val name: String,
    @Json(name = "total") val total: Int?,
    @Json(name = "averageEventsPerTrip") val averageEventsPerTrip: Double?
)
