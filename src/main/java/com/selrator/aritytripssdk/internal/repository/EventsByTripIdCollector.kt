/*
 * Turns each list of event entities into one EventModel that holds only the entities the
 * repository's event displayer accepts, in their original order.
 */
package com.selrator.aritytripssdk.internal.repository

import com.selrator.aritytripssdk.internal.models.EventModel
import com.selrator.aritytripssdk.internal.repository.room.events.models.EventEntity

import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector that filters displayable events before emitting a model result.
 */
internal class EventsByTripIdCollector(
    private val downstream: FlowCollector<EventModel>,
    private val repository: TripsRepository
) : FlowCollector<List<EventEntity>> {
    override suspend fun emit(value: List<EventEntity>) {
        val events = value.filter { event -> repository.eventDisplayer.display(event) }
        // One model is emitted for every incoming list, even when no entity passes the filter.
        downstream.emit(EventModel(ArrayList(events)))
    }
}
