package com.selrator.appex.core.api.driving

/**
 * Represents a summary of a drive
 */
class TripSummary(
    val tripId: String?,
    val payload: String,
    val confidence: Float? = null
) {
    /**
     * Null fields print as the text null, and payload is inserted as it is, without quotes or
     * escaping.
     */
    override fun toString(): String {
        return "{tripId: $tripId, payload: $payload, confidence: $confidence}"
    }
}
