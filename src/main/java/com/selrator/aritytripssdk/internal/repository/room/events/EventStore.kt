/*
 * Declares persistence for trip event entities: suspending writes and deletes, observable Flow
 * reads, and one non-suspending list read by trip id. deleteByTripId returns an Int.
 */
package com.selrator.aritytripssdk.internal.repository.room.events

import com.selrator.aritytripssdk.internal.repository.room.events.models.EventEntity
import kotlinx.coroutines.flow.Flow

interface EventStore {

    suspend fun insert(event: EventEntity)

    suspend fun insertAll(trail: List<EventEntity>)

    suspend fun deleteByTripId(tripId: String): Int

    suspend fun deleteAll()

    fun fetchAll(): Flow<List<EventEntity>>

    fun fetchByTripId(tripId: String): Flow<List<EventEntity>>

    fun fetchEventsByTripId(tripId: String): List<EventEntity>

    suspend fun deleteDebug()
}
