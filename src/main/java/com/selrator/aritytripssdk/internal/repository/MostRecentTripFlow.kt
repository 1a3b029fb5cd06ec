/*
 * Adapts a flow of nullable trip entities into a flow of TripModel by passing each emission to
 * MostRecentTripCollector.
 */
package com.selrator.aritytripssdk.internal.repository

import com.selrator.aritytripssdk.internal.models.TripModel
import com.selrator.aritytripssdk.internal.repository.room.trips.models.TripEntity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow adapter that emits `TripModel` from latest trip entity.
 */
internal class MostRecentTripFlow(
    private val source: Flow<TripEntity?>
) : Flow<TripModel> {
    override suspend fun collect(collector: FlowCollector<TripModel>) {
        // A null entity reaches the downstream collector as a model built from a default
        // TripEntity, so downstream collectors never receive null.
        source.collect(MostRecentTripCollector(collector))
    }
}
