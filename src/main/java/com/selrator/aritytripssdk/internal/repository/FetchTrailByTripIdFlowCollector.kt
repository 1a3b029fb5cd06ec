package com.selrator.aritytripssdk.internal.repository

import com.selrator.aritytripssdk.internal.extensions.toArrayList
import com.selrator.aritytripssdk.internal.models.TrailModel
import com.selrator.aritytripssdk.internal.models.TripModel
import com.selrator.aritytripssdk.internal.repository.room.trail.models.TrailEntity
import kotlinx.coroutines.flow.FlowCollector

/**
 * Collector of [FetchTrailByTripIdFlowMap]. An empty trail of a known trip either emits an empty
 * [TrailModel] or first asks the SDK for the GPS trail. Otherwise the points are made unique by
 * time, their walking tail is removed and their coordinates are scaled by the secret seed.
 */
internal class FetchTrailByTripIdFlowCollector(
    private val collector: FlowCollector<TrailModel>,
    private val tripId: String,
    private val fetchTripTrailsFromSDKIfEmpty: Boolean,
    private val repository: TripsRepository,
    private val downloadedTripTrailsFromSDK: (Boolean) -> Unit,
    private val walkingTailSpeedThresholdInMph: Int
) : FlowCollector<List<TrailEntity>> {
    override suspend fun emit(value: List<TrailEntity>) {
        // With an empty tripId this check is skipped, and a TrailModel built from the empty list
        // is emitted.
        if (tripId.isNotEmpty() && value.isEmpty()) {
            if (fetchTripTrailsFromSDKIfEmpty) {
                // After the SDK request this does not return, so processing goes on with the empty
                // list.
                repository.fetchTripGpsTrailFromSDK(tripId, downloadedTripTrailsFromSDK)
            } else {
                collector.emit(TrailModel(arrayListOf()))
                return
            }
        }
        val list = arrayListOf<TrailEntity>()
        val secretSeed = repository.getSecretSeed()
        val trailCleaner = repository.trailCleaner
        // The first point for each time is kept and later duplicates are dropped, keeping their
        // order; times 10, 10 and 20 give two points.
        val trailEntitySet = hashSetOf<Long>()
        val trailEntityList = arrayListOf<TrailEntity>()
        value.forEach { trailEntity ->
            if (trailEntitySet.add(trailEntity.time)) {
                trailEntityList.add(trailEntity)
            }
        }
        // Duplicates are removed first, so the cleaner sees one point per time.
        val trailCleaned =
            trailCleaner.removeWalkingTail(trailEntityList.toArrayList(), walkingTailSpeedThresholdInMph)
        // Only latitude and longitude are multiplied by the seed, and the other fields are copied;
        // seed 2 turns latitude 41.5 into 83.0.
        trailCleaned.forEach { trailEntity ->
            list.add(TrailEntity(trailEntity.id,
                trailEntity.tripId,
                trailEntity.time,
                trailEntity.timeString,
                trailEntity.latitude * secretSeed.toDouble(),
                trailEntity.longitude * secretSeed.toDouble(),
                trailEntity.speedMph,
                trailEntity.accuracy,
                trailEntity.bearing,
                trailEntity.speedLimitMph))
        }
        // The received entities are never changed, because the scaled points are new objects.
        collector.emit(TrailModel(list))
    }
}
