/*
 * Holds one commute path read from JSON, with four non-null properties; the annotation makes Moshi
 * generate its adapter.
 */
package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class UserCommutePathSchema(
  @Json(name = "pathId") val pathId: Int,
  @Json(name = "pathLatestTrip") val pathLatestTrip: String,
  @Json(name = "pathCount") val pathCount: Int,
  @Json(name = "pathProbability") val pathProbability: Double
)
