/*
 * Holds the activation identifiers and code, with the expiration held as a String. Every field
 * defaults, and activationUsed defaults to false.
 */
package com.selrator.routelytoolkitsdk.internal.services.models

internal data class UserActivation2SuccessResponseModel(
    val deviceId: String = "",
    val activationCode: String = "",
    val activationId: String = "",
    val orgId: String = "",
    val userId: String = "",
    val expirationTs: String = "",
    val activationUsed: Boolean = false
)
