/*
 * Holds the registration session fields: seven required strings plus an enrolment flag read from
 * the JSON key userEnrolled. The custom toString prints every field and names the flag
 * userEnrolled to match the JSON.
 */
package com.selrator.appex.core.api.schema.registration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SessionDataSchema(
    @Json(name = "orgId")
    val orgId: String,
    @Json(name = "userId")
    val userId: String,
    @Json(name = "deviceId")
    val deviceId: String,
    @Json(name = "groupId")
    val groupId: String,
    @Json(name = "modelName")
    val modelName: String,
    @Json(name = "mobileToken")
    val mobileToken: String,
    @Json(name = "refreshToken")
    val refreshToken: String,
    @Json(name = "userEnrolled")
    val isEnrolled: Boolean,
) {
    override fun toString(): String = "{userId: $userId, deviceId: $deviceId, orgId: $orgId, mobileToken: $mobileToken, refreshToken: $refreshToken, groupId: $groupId, modelName: $modelName, userEnrolled: $isEnrolled}"
}
