/*
 * Top-level trip listing response, made of a required status block, a required data block and an
 * optional paging block, each bound to its JSON key.
 */
package com.selrator.appex.core.api.schema.trips

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public class TripSummarySchema(
  @Json(name = "status")
  public val status: TripsStatusSchema,
  @Json(name = "data")
  public val data: TripsDataSchema,
  @Json(name = "paging")
  public val paging: TripsPagingSchema?
)
