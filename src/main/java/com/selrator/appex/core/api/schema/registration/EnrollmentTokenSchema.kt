/*
 * Holds four required string fields read from snake_case JSON names, with expires_in kept as a
 * string rather than a number; toString renders them as a brace-wrapped list of name: value pairs.
 */
package com.selrator.appex.core.api.schema.registration

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
public class EnrollmentTokenSchema(
    @Json(name = "access_token")
    public val accessToken: String,
    @Json(name = "token_type")
    public val tokenType: String,
    @Json(name = "expires_in")
    public val expiresIn: String,
    @Json(name = "scope")
    public val scope: String,
) {
  public override fun toString(): String = "{" +
    "accessToken: $accessToken, " +
    "tokenType: $tokenType, " +
    "expiresIn: $expiresIn, " +
    "scope: $scope" +
    "}"
}
