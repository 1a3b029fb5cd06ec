package com.selrator.aritytripssdk.internal.repository

import com.selrator.aritytripssdk.internal.models.TripModel
import com.selrator.aritytripssdk.internal.repository.room.trips.models.TripEntity

import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

// Maps a flow of trip entities to a flow of trip models
internal class TripByIdFlowMap(private val flow: Flow<TripEntity?>): Flow<TripModel> {
    /**
     * Collects lazily: the source flow is collected only when this flow is, once per collector.
     */
    override suspend fun collect(collector: FlowCollector<TripModel>) {
        flow.collect(TripByIdFlowCollector(collector))
    }
}
