/*
 * Bundles a trip with its trail and event lists, each defaulting to its no-argument instance.
 */
package com.selrator.aritytripssdk.internal.models

data class CompleteTripDetailsModel(
    val trip: TripModel = TripModel(),
    val trail: TrailModel = TrailModel(),
    val events: EventModel = EventModel()
)
