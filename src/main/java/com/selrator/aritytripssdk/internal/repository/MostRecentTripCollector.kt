package com.selrator.aritytripssdk.internal.repository

import com.selrator.aritytripssdk.internal.models.TripModel
import com.selrator.aritytripssdk.internal.repository.room.trips.models.TripEntity

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that converts raw trip entity to model shape, using a default entity when none exists.
 */
internal class MostRecentTripCollector(
    private val downstream: FlowCollector<TripModel>
) : FlowCollector<TripEntity?> {
    override suspend fun emit(value: TripEntity?) {
        // A null entity is replaced by a default TripEntity, so downstream always receives a model
        // and never null.
        downstream.emit(TripModel(value ?: TripEntity()))
    }
}
