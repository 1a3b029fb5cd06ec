/*
 * A logged event. If no date is passed, event_date takes the current epoch milliseconds at
 * construction.
 */
package com.selrator.appex.logging.data

import com.squareup.moshi.Json

data class Event(
    @Json(name = "event_id") val eventId: String,
    @Json(name = "event_description") val description: String,
    @Json(name = "details") val details: List<EventDetail>,
    @Json(name = "event_date") val date: Long = System.currentTimeMillis()
)
