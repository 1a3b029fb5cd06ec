/*
 * Error body for trip calls, in which code and message are both optional and default to null.
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public class TripsErrorSchema(
  @Json(name = "code")
  public val code: String? = null,
  @Json(name = "message")
  public val message: String? = null
)
