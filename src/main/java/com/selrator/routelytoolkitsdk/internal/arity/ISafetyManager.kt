/*
 * Receives trip ID, crash location and times when ArityStatusManager sees a threshold-confidence
 * collision.
 */
package com.selrator.routelytoolkitsdk.internal.arity

interface ISafetyManager {
    fun crashNotificationCallback(
        tripId: String,
        latitude: Double?,
        longitude: Double?,
        crashEventStartTime: Long?,
        notificationStartTime: Long?,
    )
}
