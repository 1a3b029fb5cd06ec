/*
 * Holds one score record as read from JSON, with one property per key. Every property is nullable,
 * so a key that is missing or null simply leaves that property null.
 */
package com.selrator.appex.core.api.schema.score

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Because of generateAdapter = true, Moshi looks up an adapter class named
 * ScoreDataSchemaJsonAdapter for this type.
 */
@JsonClass(generateAdapter = true)
class ScoreDataSchema(
    @Json(name = "brakingScore") val brakingScore: Int?,
    @Json(name = "distractedDrivingScore") val distractedDrivingScore: Int?,
    @Json(name = "earliestActiveDatetime") val earliestActiveDatetime: String?,
    @Json(name = "latestActiveDatetime") val latestActiveDatetime: String?,
    @Json(name = "observedDays") val observedDays: Int?,
    @Json(name = "score") val score: Int?,
    @Json(name = "speedingScore") val speedingScore: Int?,
    @Json(name = "timeCalculated") val timeCalculated: String?,
    @Json(name = "timeOfDayScore") val timeOfDayScore: Int?,
    @Json(name = "totalMiles") val totalMiles: Double?,
    @Json(name = "tripCount") val tripCount: Int?,
    @Json(name = "userId") val userId: String?,
    @Json(name = "userStatus") val userStatus: String?
)
