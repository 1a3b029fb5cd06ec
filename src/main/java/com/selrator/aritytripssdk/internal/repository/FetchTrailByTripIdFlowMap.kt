/*
 * Turns each list of stored trail points from the upstream flow into a TrailModel, passing the
 * trip id, SDK-fetch flag, download callback and walking-tail threshold given at construction to a
 * FetchTrailByTripIdFlowCollector.
 */
package com.selrator.aritytripssdk.internal.repository

import com.selrator.aritytripssdk.internal.models.TrailModel
import com.selrator.aritytripssdk.internal.models.TripModel
import com.selrator.aritytripssdk.internal.repository.room.trail.models.TrailEntity
import kotlinx.coroutines.flow.Flow
import kotlinx.coroutines.flow.FlowCollector

/**
 * The `map` used by [TripsRepository.fetchTrailByTripIdFlow]: every list of trail points emitted
 * by [flow] is turned into a [TrailModel] by [FetchTrailByTripIdFlowCollector].
 */
internal class FetchTrailByTripIdFlowMap(
    private val flow: Flow<List<TrailEntity>>,
    private val tripId: String,
    private val fetchTripTrailsFromSDKIfEmpty: Boolean,
    private val repository: TripsRepository,
    private val downloadedTripTrailsFromSDK: (Boolean) -> Unit,
    private val walkingTailSpeedThresholdInMph: Int
) : Flow<TrailModel> {
    /**
     * Each call starts a new collection of the upstream flow with its own collector, so every
     * subscriber gets its own cleaning and scaling of the points and may trigger its own SDK trail
     * request.
     */
    override suspend fun collect(collector: FlowCollector<TrailModel>) {
        flow.collect(FetchTrailByTripIdFlowCollector(collector, tripId, fetchTripTrailsFromSDKIfEmpty, repository, downloadedTripTrailsFromSDK, walkingTailSpeedThresholdInMph))
    }

}
