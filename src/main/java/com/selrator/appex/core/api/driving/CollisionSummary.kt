/*
 * Carries one collision report and renders its three fields as a brace-wrapped string.
 */
package com.selrator.appex.core.api.driving

class CollisionSummary(
    val tripId: String?,
    val payload: String,
    val confidence: Float
) {
    override fun toString(): String {
        return "{tripId: $tripId, payload: $payload, confidence: $confidence}"
    }
}
