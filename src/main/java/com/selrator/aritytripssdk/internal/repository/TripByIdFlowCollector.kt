/*
 * Collector that maps each emitted trip entity, which may be null, to a trip model and forwards
 * it.
 */
package com.selrator.aritytripssdk.internal.repository

import com.selrator.aritytripssdk.internal.models.TripModel
import com.selrator.aritytripssdk.internal.repository.room.trips.models.TripEntity

import kotlinx.coroutines.flow.FlowCollector

internal class TripByIdFlowCollector(private val collector: FlowCollector<TripModel>): FlowCollector<TripEntity?> {
    override suspend fun emit(value: TripEntity?) {
        collector.emit(
                if (value == null) {
                    TripModel(TripEntity())
                } else {
                    TripModel(value)
                })
    }
}
