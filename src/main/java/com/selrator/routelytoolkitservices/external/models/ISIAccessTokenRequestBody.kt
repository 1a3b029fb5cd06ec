package com.selrator.routelytoolkitservices.external.models

/**
 * Form fields of the text-message service token request: clientRefreshToken is sent as scope and
 * appId as userId.
 */
data class ISIAccessTokenRequestBody(
    val aritySDKClientId: String,
    val aritySDKClientSecret: String,
    val clientRefreshToken: String,
    val grantType: String,
    val appId: String,
    val deviceId: String,
    val username: String,
    val password: String
)
