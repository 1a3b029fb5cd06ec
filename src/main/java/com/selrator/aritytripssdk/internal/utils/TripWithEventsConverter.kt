/*
 * Converts between three trip shapes: a trip with events and trails, a trip with events only, and
 * the complete details model that wraps trip, trail and events. Trails survive only on the path
 * into CompleteTripDetailsModel; both routes that produce TripWithEvents leave them out. The class
 * keeps no state.
 */
package com.selrator.aritytripssdk.internal.utils

import com.selrator.aritytripssdk.internal.extensions.toArrayList
import com.selrator.aritytripssdk.internal.models.CompleteTripDetailsModel
import com.selrator.aritytripssdk.internal.models.EventModel
import com.selrator.aritytripssdk.internal.models.TrailModel
import com.selrator.aritytripssdk.internal.models.TripModel
import com.selrator.aritytripssdk.internal.models.TripWithEvents
import com.selrator.aritytripssdk.internal.models.TripWithEventsAndTrails

class TripWithEventsConverter {
    /**
     * Keeps the trip entity and events and drops the trails.
     */
    fun convertToPartialTripWithEvents(tripWithEventsAndTrails: TripWithEventsAndTrails): TripWithEvents {
        return TripWithEvents(
            tripEntity = tripWithEventsAndTrails.tripEntity,
            events = tripWithEventsAndTrails.events
        )
    }

    /**
     * Wraps the entity in TripModel, and turns the trail and event collections into ArrayLists via
     * the toArrayList extension before wrapping them in TrailModel and EventModel.
     */
    fun convertToCompleteTripDetailsModel(tripWithEventsAndTrails: TripWithEventsAndTrails): CompleteTripDetailsModel {
        return CompleteTripDetailsModel(
            trip = TripModel(tripWithEventsAndTrails.tripEntity),
            trail = TrailModel(tripWithEventsAndTrails.trails.toArrayList()),
            events = EventModel(tripWithEventsAndTrails.events.toArrayList()),
        )
    }

    /**
     * Reads the details of the trip and event models back out. The trail model is not read, so its
     * contents are lost in this direction.
     */
    fun convertToTripWithEvents(completeTripDetailsModel: CompleteTripDetailsModel): TripWithEvents {
        return TripWithEvents(
            tripEntity = completeTripDetailsModel.trip.details,
            events = completeTripDetailsModel.events.details
        )
    }
}
