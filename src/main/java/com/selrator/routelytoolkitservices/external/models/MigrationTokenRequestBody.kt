package com.selrator.routelytoolkitservices.external.models

/**
 * Form fields of the migration token request: apiAction is sent as scope, accountId as userId and
 * userId (the device id) as deviceId.
 */
data class MigrationTokenRequestBody(
    val clientId: String,
    val clientSecret: String,
    val apiAction: String,
    val grantType: String,
    val accountId: String,
    val userId: String,
    val username: String,
    val password: String
)
