/*
 * Field names follow the OAuth token reply keys. Every field defaults, and expires_in is held as a
 * String.
 */
package com.selrator.routelytoolkitsdk.internal.services.models

internal data class TokenSuccessResponseModel(
    val access_token: String = "",
    val token_type: String = "",
    val expires_in: String = "",
    val scope: String = ""
)
