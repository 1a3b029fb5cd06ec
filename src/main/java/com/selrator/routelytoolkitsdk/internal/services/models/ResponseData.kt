/*
 * Holds the enrollment identifiers, the activation code and the enrolled flag. No field has a
 * default.
 */
package com.selrator.routelytoolkitsdk.internal.services.models

internal data class ResponseData(
    val orgId: String,
    val userId: String,
    val deviceId: String,
    val groupId: String,
    val activationCode: String,
    val program: String,
    val userEnrolled: Boolean
)
