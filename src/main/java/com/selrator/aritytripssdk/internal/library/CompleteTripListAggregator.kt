/*
 * Totals the miles and events over a list of trips.
 */
package com.selrator.aritytripssdk.internal.library

import com.selrator.aritytripssdk.internal.models.TripWithEvents

/**
 * Aggregate calculations over a list of trips.
 */
class CompleteTripListAggregator() {
  /**
   * Folds from 0.0, so an empty list gives 0.0.
   */
  fun miles(trips: ArrayList<TripWithEvents>) = trips.fold(0.0) { sum, trip ->
    sum + trip.tripEntity.distanceInMiles
  }

  /**
   * Counts raw list sizes, not the EventCounter count that CompleteTripListFilter uses.
   */
  fun events(trips: ArrayList<TripWithEvents>) = trips.fold(0) { sum, trip ->
    sum + trip.events.size
  }
}
