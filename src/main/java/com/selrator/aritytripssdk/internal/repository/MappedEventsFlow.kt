/*
 * Cold flow that adapts a flow of event-row lists into EventModel values; nothing runs until
 * collect is called.
 */
package com.selrator.aritytripssdk.internal.repository

import com.selrator.aritytripssdk.internal.models.EventModel
import com.selrator.aritytripssdk.internal.repository.room.events.models.EventEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

class MappedEventsFlow(
    private val source: Flow<List<EventEntity>>,
    private val repository: TripsRepository
) :
    Flow<EventModel> {
    override suspend fun collect(collector: FlowCollector<EventModel>) {
        // Each collect subscribes to the source anew with its own collector.
        source.collect(MappedEventsCollector(collector, repository))
    }
}
