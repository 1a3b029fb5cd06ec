/*
 * Reply to a text message send: the body status and an optional message.
 */
package com.selrator.routelytoolkitservices.external.models

data class SendTextMessageResponse(
    val status: Int,
    val message: String? = null
)
