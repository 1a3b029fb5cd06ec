/*
 * A single key and value string pair listed in an event's details.
 */
package com.selrator.appex.logging.data

import com.squareup.moshi.Json

data class EventDetail(
    @Json(name = "key") val key: String,
    @Json(name = "value") val value: String
)
