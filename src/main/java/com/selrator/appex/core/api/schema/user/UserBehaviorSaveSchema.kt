/*
 * Response with an integer status and an optional commute-id payload under "data".
 */
package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.Json

class UserBehaviorSaveSchema(
    @Json(name = "status") val status: Int,
    @Json(name = "data") val data: UserBehaviorCommuteIdSchema?,
)
