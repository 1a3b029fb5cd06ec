/*
 * Holds the commute list together with its UserBehaviorRequestSchema query, both required. It is
 * converted by UserBehaviorSchemaDataJsonAdapter.
 */
package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class UserBehaviorSchemaData(
    @Json(name = "commutes") val commutes: List<UserCommuteSchema>,
    @Json(name = "query") val query: UserBehaviorRequestSchema,
)
