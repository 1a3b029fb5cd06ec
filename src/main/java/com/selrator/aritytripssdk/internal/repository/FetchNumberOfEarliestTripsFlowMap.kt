package com.selrator.aritytripssdk.internal.repository

import com.selrator.aritytripssdk.internal.repository.room.trips.models.TripEntity
import com.selrator.aritytripssdk.internal.models.TripModel
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The `map` used by [TripsRepository.fetchNumberOfEarliestTripsFlow]: every list emitted by [flow]
 * is turned into the list returned by [TripsRepository.returnTripsDetails].
 */
internal class FetchNumberOfEarliestTripsFlowMap(
    private val flow: Flow<List<TripEntity>>,
    private val repository: TripsRepository
) : Flow<ArrayList<TripModel>> {
    /**
     * Every collection collects [flow] again through a new collector, so each subscriber gets its
     * own results.
     */
    override suspend fun collect(collector: FlowCollector<java.util.ArrayList<TripModel>>) {
        flow.collect(FetchNumberOfEarliestTripsFlowCollector(collector, repository))
    }
}
