/*
 * Collector that filters a trip's events and trails through the repository before passing the trip
 * to the complete callback.
 */
package com.selrator.aritytripssdk.internal.repository

import com.selrator.aritytripssdk.internal.models.TripWithEventsAndTrails

import kotlinx.coroutines.flow.FlowCollector

internal class TripWithEventsAndTrailsCollector(private val complete: (trip: TripWithEventsAndTrails) -> Unit, private val repository: TripsRepository):
    FlowCollector<TripWithEventsAndTrails> {
    override suspend fun emit(value: TripWithEventsAndTrails) {
        // This replaces the fields on the emitted object itself, so complete receives that same
        // instance with its filtered lists.
        value.events = repository.filterEventsToDisplay(value.events)
        value.trails = repository.filterTrailsToDisplay(value.trails)
        complete(value)
    }
}
