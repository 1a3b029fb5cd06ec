/*
 * Pairs a trip entity with its events; the events list can be reassigned, the trip cannot.
 */
package com.selrator.aritytripssdk.internal.models

import com.selrator.aritytripssdk.internal.repository.room.events.models.EventEntity
import com.selrator.aritytripssdk.internal.repository.room.trips.models.TripEntity

data class TripWithEvents(
    val tripEntity: TripEntity,
    var events: List<@JvmSuppressWildcards EventEntity>
)
