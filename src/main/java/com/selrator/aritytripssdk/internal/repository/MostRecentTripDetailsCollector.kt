/*
 * For each emitted trip, gathers its trail and then its events, one after another, and reports the
 * combined details to a callback.
 */
package com.selrator.aritytripssdk.internal.repository

import com.selrator.aritytripssdk.internal.models.CompleteTripDetailsModel
import com.selrator.aritytripssdk.internal.models.TripModel
import kotlinx.coroutines.flow.FlowCollector
import kotlinx.coroutines.flow.first

internal class MostRecentTripDetailsCollector(
    private val repository: TripsRepository,
    private val complete: (CompleteTripDetailsModel) -> Unit
) : FlowCollector<TripModel> {
    override suspend fun emit(value: TripModel) {
        // Takes only the first trail value and the current walking threshold, so later updates of
        // either are not followed.
        val trail = repository.fetchTrailByTripIdFlow(
            value.details.tripId,
            repository.walkingTailSpeedThresholdInMphFlow.first(),
            true,
            TrailModelCallback(repository, complete)
        ).first()

        val events = repository.fetchEventsByTripId(value.details.tripId)

        // Runs only after both fetches have returned.
        complete(
            CompleteTripDetailsModel(
                value,
                trail,
                events
            )
        )
    }
}
