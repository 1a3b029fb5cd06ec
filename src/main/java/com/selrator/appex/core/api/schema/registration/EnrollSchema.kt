/*
 * Holds user, organization and device identifiers, each nullable and defaulting to null, mapped to
 * snake_case JSON names.
 */
package com.selrator.appex.core.api.schema.registration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public class EnrollSchema(
    @Json(name = "user_id")
    public val userId: String? = null,
    @Json(name = "org_id")
    public val orgId: String? = null,
    @Json(name = "device_id")
    public val deviceId: String? = null,
)
