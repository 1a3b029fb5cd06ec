/*
 * Holds a session response: a required integer status plus optional session data and message, read
 * from the JSON keys status, data and message.
 */
package com.selrator.appex.core.api.schema.registration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class SessionSchema(
  @Json(name = "status") val status: Int,
  @Json(name = "data") val sessionData: SessionDataSchema?,
  @Json(name = "message") val message: String?,
) {
  override fun toString(): String {
    return "{status: $status, data: $sessionData, message: $message}"
  }
}
