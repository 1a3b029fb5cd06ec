/*
 * Wraps one trip's stored entity, defaulting to a newly constructed TripEntity.
 */
package com.selrator.aritytripssdk.internal.models

import com.selrator.aritytripssdk.internal.repository.room.trips.models.TripEntity

data class TripModel(
    val details: TripEntity = TripEntity()
)
