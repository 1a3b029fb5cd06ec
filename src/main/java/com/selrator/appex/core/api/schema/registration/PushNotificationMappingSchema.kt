package com.selrator.appex.core.api.schema.registration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

/**
 * Only "status" is required; "message" and "data" stay null when absent or null.
 */
@JsonClass(generateAdapter = true)
public class PushNotificationMappingSchema(
    @Json(name = "status")
    public val status: Int,
    @Json(name = "message")
    public val message: String?,
    @Json(name = "data")
    public val `data`: MappingData?,
) {
  /**
   * "arityUserId" and "orgId" are required here; the other four fields stay null when absent or
   * null.
   */
  @JsonClass(generateAdapter = true)
  public class MappingData(
      @Json(name = "arityUserId")
      public val arityUserId: String,
      @Json(name = "orgId")
      public val orgId: String,
      @Json(name = "thirdPartyPlatformId")
      public val thirdPartyPlatformId: String?,
      @Json(name = "thirdPartyPlatform")
      public val thirdPartyPlatform: String?,
      @Json(name = "publisherUserId")
      public val publisherUserId: String?,
      @Json(name = "date")
      public val date: String?,
  )
}
