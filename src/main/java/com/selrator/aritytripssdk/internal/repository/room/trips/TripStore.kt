package com.selrator.aritytripssdk.internal.repository.room.trips

import androidx.room.Dao
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import androidx.room.Transaction
import androidx.room.Update
import com.selrator.aritytripssdk.internal.models.TripWithEvents
import com.selrator.aritytripssdk.internal.models.TripWithEventsAndTrails
import com.selrator.aritytripssdk.internal.repository.room.trips.models.TripEntity
import kotlinx.coroutines.flow.Flow

/**
 * Data access object for the trips table.
 */
@Dao
interface TripStore {

    /**
     * Retrieves a flow of [TripWithEvents] from the local database
     *
     * @return a Flow object of [List] of [TripWithEvents]
     */
    @Transaction
    @Query("SELECT * FROM trips ORDER BY startTime DESC")
    fun getTripsWithEventsFlow(): Flow<List<TripWithEvents>>

    /**
     * Retrieves a list of [TripWithEvents] from the local database
     *
     * @return a List object of [TripWithEvents]
     */
    @Transaction
    @Query("SELECT * FROM trips ORDER BY startTime DESC")
    fun getTripsWithEvents(): List<TripWithEvents>


    @Transaction
    @Query("SELECT * FROM trips ORDER BY startTime DESC")
    fun getTripsWithEventsAndTrails(): List<TripWithEventsAndTrails>



    /**
     * Matches the id column against tripId. Events and trails for that trip are loaded in the same
     * transaction.
     */
    @Transaction
    @Query("SELECT * FROM trips WHERE id = :tripId")
    fun getTripsWithEventsAndTrails(tripId: String): TripWithEventsAndTrails

    /**
     * Observable form of the lookup above. Room re-runs the query and emits again whenever the
     * queried tables change.
     */
    @Transaction
    @Query("SELECT * FROM trips WHERE id = :tripId")
    fun getTripsWithEventsAndTrailsFlow(tripId: String): Flow<TripWithEventsAndTrails>

    /**
     * This method returns an instance of [List] of [TripEntity]. This list will be ordered from nearest
     * to the start date to farthest
     *
     * @return a Flow object of [List] of [TripEntity]
     */
    @Query("SELECT * FROM trips ORDER BY startTime DESC")
    fun fetchAll(): Flow<List<TripEntity>>

    /**
     * Retrieves the trip with the given id.
     *
     * @return a flow of the matching [TripEntity]
     */
    @Query("SELECT * FROM trips where id = :tripId")
    fun fetchByTripId(tripId: String): Flow<TripEntity>

    /**
     * This method will provide a [List] of [TripEntity] type that matches the date range that are
     * provided as parameters for this method.
     *
     * @return a Flow of [List] of type [TripEntity]
     */
    @Query("SELECT * FROM trips WHERE endTimeString BETWEEN :startDate AND :endDate")
    fun fetchByDates(startDate: String, endDate: String): Flow<List<TripEntity>>

    /**
     * Retrieves the most recently ended trip from the database.
     *
     * @return a Flow object containing the most recent [TripEntity],
     *         or null if no trips exist.
     */
    @Query("SELECT * FROM trips ORDER BY endTime DESC LIMIT 1")
    fun fetchMostRecentTrip(): Flow<TripEntity?>

    /**
     * Retrieves a Flow of the total number of trip summaries cached.
     * This query is efficient as it only queries the count of rows.
     *
     * @return A [Flow] emitting a [Int] representing the total trip count.
     */
    @Query("SELECT COUNT(*) FROM trips")
    fun fetchTripCount(): Flow<Int>

    /**
     * Retrieves the ids of all trips in the trips table.
     *
     * @return A [Flow] emitting a [List] of trip ids.
     */
    @Query("SELECT id FROM trips")
    fun fetchAllTripIds(): Flow<List<String>>

    /**
     * This method returns trip ids with endTime older than given number in milliseconds
     *
     * @return a Flow of a List of Trip ids
     */
    @Query("SELECT id FROM trips WHERE endTime < :retentionDateInMillis")
    fun fetchAllTripIdsBeforeRetentionDate(
        retentionDateInMillis: Long
    ): Flow<List<String>>

    /**
     * This method returns the start times of all trips in ascending order
     *
     * @return a Flow of a List of start times
     */
    @Query("SELECT startTime FROM trips ORDER BY startTime ASC")
    fun fetchTripTimestamps(): Flow<List<Long>>

    /**
     * Persists a single trip to the database.
     *
     * @param trip The [TripEntity] to be inserted into the database.
     */
    @Insert(onConflict = OnConflictStrategy.REPLACE)
    suspend fun insert(trip: TripEntity)

    /**
     * This method gets specified amount of trips.
     *
     * @param numberOfTrips specified number of trips
     * @return List of [TripEntity] that was fetched from the database
     */
    @Query("SELECT * FROM trips ORDER BY startTime DESC LIMIT :numberOfTrips")
    fun fetchNumberOfTripsInAscendingOrder(numberOfTrips: Int): Flow<List<TripEntity>>

    /**
     * This method will update the existing [TripEntity] within the database by matching its
     * primary key.
     *
     * @param trip is the trip object that needs to refresh.
     * @return the number of rows updated
     */
    @Update
    suspend fun update(trip: TripEntity): Int

    /**
     * This method deletes all trips from the database
     */
    @Query("DELETE FROM trips")
    suspend fun deleteAll()

    /**
     * This method is used for debug purposes to clear the trips from the database
     */
    @Query("DELETE FROM trips")
    suspend fun deleteDebug()

    /**
     * Deletes the trip row with the given id from the 'trips' table.
     *
     * @param tripId The id of the trip to be deleted.
     * @return The number of rows deleted.
     */
    @Query("DELETE FROM trips WHERE id = :tripId")
    suspend fun deleteByTripId(tripId: String): Int


    /**
     * Stores the contextual speed distance as a raw string for one trip. Returns the number of
     * rows changed, which is 0 when no trip has that id.
     */
    @Query(
        """
        UPDATE trips 
        SET contextualSpeedDistanceJson = :contextualSpeedDistance 
        WHERE id = :tripId
    """
    )
    suspend fun updateContextualSpeedDistance(
        tripId: String,
        contextualSpeedDistance: String
    ): Int

    /**
     * Sets the flag for one trip only. The return value is the affected row count, 0 if the id is
     * absent.
     */
    @Query(
        """
        UPDATE trips 
        SET hasContextualSpeedBeenCalled = :hasBeenCalled 
        WHERE id = :tripId
    """
    )
    suspend fun updateHasContextualSpeedBeenCalled(
        tripId: String,
        hasBeenCalled: Boolean
    ): Int

    /**
     * Overwrites both user labels in one statement, so they never change separately. Returns the
     * affected row count.
     */
    @Query(
        """
        UPDATE trips 
        SET userLabeledVehicleMode = :userLabeledVehicleMode, userLabeledDriverPassenger = :userLabeledDriverPassenger
        WHERE id = :tripId
    """
    )
    suspend fun updateVehicleMode(
        tripId: String,
        userLabeledVehicleMode: String,
        userLabeledDriverPassenger: String
    ): Int

    /**
     * Finds trips where either address still equals the given placeholder, such as the "{}" that
     * TripModelConverter stores when no address is supplied. Trips missing only one side are
     * included.
     */
    @Query("""
        SELECT * FROM trips
        WHERE startAddressJson = :emptyAddressJson OR endAddressJson = :emptyAddressJson
    """)
    fun fetchTripsWithMissingAddresses(emptyAddressJson: String): Flow<List<TripEntity>>

    /**
     * Replaces both addresses in one statement, so a caller must pass the current value for any
     * side it does not mean to change. Returns the affected row count.
     */
    @Query("""
        UPDATE trips
        SET startAddressJson = :startAddressJson, endAddressJson = :endAddressJson 
        WHERE id = :tripId
    """)
    suspend fun updateAddresses(tripId: String, startAddressJson: String, endAddressJson: String): Int
}
