/*
 * A Room DAO for the trips table that observes all rows as a Flow and can insert, update, or
 * delete by trip, by age, or all at once.
 */
package com.selrator.routelytoolkitsdk.internal.repository.room.unprocessedTrips

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.Query
import androidx.room.Update
import kotlinx.coroutines.flow.Flow

@Dao
internal interface UnprocessedTripsStore {

    @Query("SELECT * FROM trips")
    fun fetchAll(): Flow<List<UnprocessedTripEntity>>

    /**
     * Plain Insert aborts on conflict, so inserting a trip_id that is already stored fails against
     * the unique index.
     */
    @Insert
    suspend fun insert(unprocessedTrip: UnprocessedTripEntity)

    @Update
    suspend fun update(unprocessedTrip: UnprocessedTripEntity): Int

    @Query("DELETE FROM trips")
    suspend fun deleteAll()

    @Query("DELETE FROM trips WHERE trip_id = :tripId")
    suspend fun deleteByTripId(tripId: String): Int

    /**
     * Returns the count of rows removed. The comparison is strict, so a trip stopped exactly at
     * timestamp is kept.
     */
    @Query("DELETE FROM trips WHERE trip_stopped_timestamp < :timestamp")
    suspend fun deleteTripsCompletedBeforeTimestamp(timestamp: Long): Int
}
