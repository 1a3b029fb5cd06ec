/*
 * Request body carrying one required commute identifier under "commuteId".
 */
package com.selrator.appex.core.api.schema.user

import com.squareup.moshi.Json

class UserBehaviorSaveRequestSchema(
    @Json(name = "commuteId") val commuteId: String,
)
