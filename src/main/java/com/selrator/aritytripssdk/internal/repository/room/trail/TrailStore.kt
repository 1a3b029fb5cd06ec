/*
 * Declares storage operations for trail points: inserting and updating rows, deleting rows by trip
 * or all at once, reading them, and setting a speed limit on a point matched by trip and
 * coordinates.
 */
package com.selrator.aritytripssdk.internal.repository.room.trail

import com.selrator.aritytripssdk.internal.repository.room.trail.models.TrailEntity
import kotlinx.coroutines.flow.Flow

interface TrailStore {

    suspend fun insert(trail: TrailEntity)

    suspend fun update(trail: TrailEntity): Int

    suspend fun insertAll(trail: List<TrailEntity>)

    suspend fun deleteByTripId(tripId: String): Int

    suspend fun deleteDebug()

    suspend fun deleteAll()

    /**
     * It is neither suspend nor a Flow, so it reads once on the caller's thread.
     */
    fun fetchTrailsByTripId(tripId: String): List<TrailEntity>

    suspend fun updateSpeedLimit(tripId: String, latitude: Double, longitude: Double, speedLimitMph: Int): Int

    fun fetchByTripId(tripId: String): Flow<List<TrailEntity>>

    fun fetchAll(): Flow<List<TrailEntity>>
}
