/*
 * Holds a user's activity: a required orgId and userId plus an optional list of Metric records.
 */
package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class UserActivityData(
    @Json(name = "orgId") val orgId: String,
    @Json(name = "userId") val userId: String,
    @Json(name = "metrics") val metrics: List<Metric>?
)
