/*
 * Response pairing an integer status with required data holding commutes and their query.
 */
package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class UserBehaviorSchema(
    @Json(name = "status") val status: Int,
    @Json(name = "data") val data: UserBehaviorSchemaData,
)
