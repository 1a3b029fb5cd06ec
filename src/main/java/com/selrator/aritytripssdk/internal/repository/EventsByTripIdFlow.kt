/*
 * Adapts a flow of event-entity lists into a flow of EventModel by routing every source emission
 * through EventsByTripIdCollector.
 */
package com.selrator.aritytripssdk.internal.repository

import com.selrator.aritytripssdk.internal.models.EventModel
import com.selrator.aritytripssdk.internal.repository.room.events.models.EventEntity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * Flow adapter that filters events and emits `EventModel`.
 */
internal class EventsByTripIdFlow(
    private val source: Flow<List<EventEntity>>,
    private val repository: TripsRepository
) : Flow<EventModel> {
    override suspend fun collect(collector: FlowCollector<EventModel>) {
        // A new collector wraps each caller's collector, so filtering runs on every list the
        // source emits.
        source.collect(EventsByTripIdCollector(collector, repository))
    }
}
