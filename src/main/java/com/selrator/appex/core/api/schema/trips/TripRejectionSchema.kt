/*
 * Holds a trip rejection reason, which is read from and written to the JSON key rejectReasonCode.
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public class TripRejectionSchema(
  @Json(name = "rejectReasonCode")
  public val rejectionReasonCode: String
)
