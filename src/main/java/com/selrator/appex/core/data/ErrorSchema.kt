/*
 * Single error entry with an optional status, code and message, each defaulting to null when
 * absent.
 */
package com.selrator.appex.core.data

import com.squareup.moshi.Json
import com.squareup.moshi.JsonClass

@JsonClass(generateAdapter = true)
class ErrorSchema(@Json(name = "status") val status: Int? = null,
                  @Json(name = "code") val code: String? = null,
                  @Json(name = "message") val message: String? = null,)
