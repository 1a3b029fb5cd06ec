/*
 * Holds an unenroll result: a user id and an enrolment flag, both required, read from the JSON
 * keys userId and userEnrolled.
 */
package com.selrator.appex.core.api.schema.registration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SessionUnenrollData(
  @Json(name = "userId") val userId: String,
  @Json(name = "userEnrolled") val isEnrolled: Boolean,
) {
  override fun toString(): String {
    return "{userId: $userId, userEnrolled: $isEnrolled}"
  }
}
