/*
 * Saves a trip's SDK events in one batch. Each event is converted into an EventEntity tagged with
 * the trip id, and the whole list is then wrapped in a single EventModel and handed to
 * insertEvents.
 */
package com.selrator.aritytripssdk.internal.repository

import com.selrator.aritytripssdk.internal.models.EventModel
import com.selrator.aritytripssdk.internal.repository.room.events.EventModelConverter
import com.selrator.aritytripssdk.internal.repository.room.events.models.EventEntity
import com.selrator.routelytoolkitsdk.external.models.ArityTripEventModel

class InsertIfNewTripEvents(
    private val tripEvents: List<ArityTripEventModel>,
    private val repository: TripsRepository,
    private val tripId: String
) {

    suspend operator fun invoke() {
        // mapTo keeps the input order. An empty event list still produces an empty ArrayList,
        // which is passed on to insertEvents.
        val eventsList = tripEvents.mapTo(ArrayList<EventEntity>()) {
            EventModelConverter().convert(
                tripId = tripId,
                model = it
            )
        }
        repository.insertEvents(
            EventModel(
                eventsList
            )
        )
    }
}
