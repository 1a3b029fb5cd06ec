/*
 * Collector that filters each trip's events through the repository, then passes the whole list to
 * the complete callback.
 */
package com.selrator.aritytripssdk.internal.repository

import com.selrator.aritytripssdk.internal.models.TripWithEvents

import kotlinx.coroutines.flow.FlowCollector

internal class TripsWithEventsCollector(private val complete: (tripsWithEvents: List<TripWithEvents>) -> Unit, private val repository: TripsRepository):
    FlowCollector<List<TripWithEvents>> {
    override suspend fun emit(value: List<TripWithEvents>) {
        // Each trip's events are replaced in place, and complete receives the same list instance.
        value.forEach {
            it.events = repository.filterEventsToDisplay(it.events)
        }
        complete(value)
    }
}
