/*
 * Access token reply read by Gson from snake_case keys; expiresIn stays a string and only
 * accessToken has no default.
 */
package com.selrator.routelytoolkitservices.external.models

import com.google.gson.annotations.SerializedName

data class ISIAccessTokenResponse(
    @SerializedName("access_token")
    val accessToken: String,
    @SerializedName("token_type")
    val tokenType: String? = null,
    @SerializedName("expires_in")
    val expiresIn: String? = null
)
