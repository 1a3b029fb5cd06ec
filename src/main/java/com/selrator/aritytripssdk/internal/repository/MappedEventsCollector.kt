/*
 * Logs how many event rows arrived, keeps only those the repository's event displayer accepts, and
 * forwards them downstream wrapped in an EventModel.
 */
package com.selrator.aritytripssdk.internal.repository

import com.selrator.aritytripssdk.internal.models.EventModel
import com.selrator.aritytripssdk.internal.repository.room.events.models.EventEntity
import kotlinx.coroutines.flow.FlowCollector

class MappedEventsCollector(
    private val collector: FlowCollector<EventModel>,
    private val repository: TripsRepository
) : FlowCollector<List<EventEntity>> {

    override suspend fun emit(value: List<EventEntity>) {
        // The trace counts rows before filtering, so five rows with two shown logs 5 but forwards
        // 2.
        repository.baseAnalogueRecorder.trace(
            repository.tag,
            "fetching all events from db",
            "event count",
            value.size.toString()
        )
        collector.emit(EventModel(ArrayList(value.filter { displayEvent ->
            repository.eventDisplayer.display(displayEvent)
        })))
    }
}
