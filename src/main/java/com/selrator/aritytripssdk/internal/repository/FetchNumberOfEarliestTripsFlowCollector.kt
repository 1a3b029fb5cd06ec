package com.selrator.aritytripssdk.internal.repository

import com.selrator.aritytripssdk.internal.repository.room.trips.models.TripEntity
import com.selrator.aritytripssdk.internal.models.TripModel
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector of [FetchNumberOfEarliestTripsFlowMap]: emits the result of
 * [TripsRepository.returnTripsDetails] for every received list to [collector].
 */
internal class FetchNumberOfEarliestTripsFlowCollector(
    private val collector: FlowCollector<ArrayList<TripModel>>,
    private val repository: TripsRepository
) : FlowCollector<List<TripEntity>> {
    /**
     * This runs once per list from upstream.
     */
    override suspend fun emit(value: List<TripEntity>) {
        val list = repository.returnTripsDetails(value)
        // emit suspends until the downstream collector has handled the list, so upstream waits for
        // it.
        collector.emit(list)
    }
}
