/*
 * Error reply with a status, a message and an optional ErrorSchema list, bound to JSON keys of the
 * same names.
 */
package com.selrator.appex.core.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ErrorResponseBody(@Json(name = "status") val status: Int?,
                        @Json(name = "message") val message: String?,
                        @Json(name = "errors") val errors: List<ErrorSchema>? = null,)
