/*
 * Narrows trip lists to driver trips, optionally also requiring events or a minimum start time.
 * DrivingDecider decides driver status and EventCounter decides whether events count. Each method
 * returns a new ArrayList and leaves the input list unchanged.
 */
package com.selrator.aritytripssdk.internal.library

import com.selrator.aritytripssdk.internal.extensions.toArrayList
import com.selrator.aritytripssdk.internal.models.EventModel
import com.selrator.aritytripssdk.internal.models.TripWithEvents

class CompleteTripListFilter constructor(
  private val eventCounter: EventCounter,
  private val drivingDecider: DrivingDecider
) {
  /**
   * A trip is kept only if it is a driver trip and EventCounter counts more than zero of its
   * events.
   */
  internal fun drivingWithEvents(
    trips: ArrayList<TripWithEvents>
  ) = ArrayList(
    trips.filter { isDriver(it) && tripHasEvents(it) })

  /**
   * Calls drivingDecider directly, the same check isDriver wraps.
   */
  internal fun drivingTrips(trips: ArrayList<TripWithEvents>) =
    ArrayList(trips.filter { drivingDecider.isDriver(it.tripEntity) })

  /**
   * Keeps driver trips that start at or after [minimumTimestamp]
   */
  internal fun drivingTripsAfterTimestamp(
    minimumTimestamp: Long,
    trips: ArrayList<TripWithEvents>
  ) = ArrayList(trips.filter { isDriver(it) && it.tripEntity.startTime >= minimumTimestamp })

  private fun isDriver(it: TripWithEvents) = drivingDecider.isDriver(it.tripEntity)

  /**
   * Copies the events into a new list for EventModel, so the counter cannot change the trip's own
   * list.
   */
  private fun tripHasEvents(it: TripWithEvents) =
    eventCounter.eventCount(EventModel(it.events.toArrayList())) > 0
}
