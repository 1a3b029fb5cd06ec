/*
 * Turns each batch of events emitted by a flow into a list of complete trip details for a fixed
 * set of trips, then hands that list to a callback.
 */
package com.selrator.aritytripssdk.internal.repository

import com.selrator.aritytripssdk.internal.models.CompleteTripDetailsModel
import com.selrator.aritytripssdk.internal.models.EventModel
import com.selrator.aritytripssdk.internal.repository.room.trips.models.TripEntity
import kotlinx.coroutines.flow.FlowCollector
import kotlin.jvm.internal.Ref

internal class CompleteTripDetailsListCollector(
    private val completeTripDetailsModelList: Ref.ObjectRef<ArrayList<CompleteTripDetailsModel>>,
    private val repository: TripsRepository,
    private val itTrips: List<TripEntity>,
    private val complete: (ArrayList<CompleteTripDetailsModel>) -> Unit
) : FlowCollector<EventModel> {
    override suspend fun emit(value: EventModel) {
        // Each emission replaces the shared list, so the holder of the Ref sees only the latest
        // match.
        completeTripDetailsModelList.element = repository.matchTripsWithEvents(
            itTrips,
            value.details
        )
        complete(completeTripDetailsModelList.element)
    }
}
