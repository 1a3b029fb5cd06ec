package com.selrator.routelytoolkitservices.external.models

/**
 * One text message to an emergency contact: the number without "+", and the contact's names.
 */
data class SendTextMessageRequestBody(
    val phoneNumber: String,
    val firstName: String,
    val lastName: String
)
