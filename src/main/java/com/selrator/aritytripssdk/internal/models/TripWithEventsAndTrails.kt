/*
 * Bundles a trip entity with its event and trail lists; both lists can be reassigned, while the
 * trip stays fixed.
 */
package com.selrator.aritytripssdk.internal.models

import com.selrator.aritytripssdk.internal.repository.room.events.models.EventEntity
import com.selrator.aritytripssdk.internal.repository.room.trail.models.TrailEntity
import com.selrator.aritytripssdk.internal.repository.room.trips.models.TripEntity

/**
 * Suppressed wildcards make Java see plain List<EventEntity> and List<TrailEntity>.
 */
data class TripWithEventsAndTrails(
    val tripEntity: TripEntity,
    var events: List<@JvmSuppressWildcards EventEntity>,
    var trails: List<@JvmSuppressWildcards TrailEntity>
)
