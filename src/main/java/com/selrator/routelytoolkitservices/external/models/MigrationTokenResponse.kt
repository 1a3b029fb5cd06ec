/*
 * Migration token reply read by Gson from snake_case keys; only accessToken lacks a null default,
 * and scope is the one field beyond those of ISIAccessTokenResponse.
 */
package com.selrator.routelytoolkitservices.external.models

import com.google.gson.annotations.SerializedName

data class MigrationTokenResponse(
    @SerializedName("access_token")
    val accessToken: String,
    @SerializedName("token_type")
    val tokenType: String? = null,
    @SerializedName("expires_in")
    val expiresIn: String? = null,
    @SerializedName("scope")
    val scope: String? = null
)
