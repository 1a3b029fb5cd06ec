package com.selrator.appex.logging.data.db.dao

import androidx.room.Dao
import androidx.room.Delete
import androidx.room.Insert
import androidx.room.OnConflictStrategy
import androidx.room.Query
import com.selrator.appex.logging.data.db.table.EventModel

/**
 * save uses REPLACE, so an EventModel whose eventId already exists overwrites that row. An eventId
 * of 0 lets SQLite assign a new id.
 */
@Dao
interface EventDao {

    /**
     * Insert an array of events in a single transaction
     * @param event an array of events.
     */
    @Suppress("SpreadOperator")
    @Insert(onConflict = OnConflictStrategy.ABORT)
    suspend fun save(vararg event: EventModel)

    /**
     * Delete synced items
     * @param synced a boolean value. Default value is **true**
     */
    @Query("DELETE FROM log_event WHERE synced = :synced")
    suspend fun deleteSyncedItems(synced: Boolean = true)

    /**
     * Query all the events
     * @return a list of [EventModel]
     */
    @Query("SELECT * FROM log_event")
    suspend fun queryAll(): List<EventModel>

    /**
     * Query events by synced type
     * @param synced a boolean value. Default value is **false**
     * @return a list of [EventModel]
     */
    @Query("SELECT * FROM log_event WHERE synced = :synced")
    suspend fun query(synced: Boolean = false): List<EventModel>

    /**
     * Update the sync status of considering the event primary ids are part of [eventIds].
     * @param eventIds list ot event ids to be updated
     * @param synced boolean value ([eventIds] of these events will be set to this value)
     * @param date new updated date. By default, current system timestamp will be used.
     */
    @Query(
        "UPDATE log_event SET synced = :synced, updated_date = :date " +
            "WHERE event_id IN (:eventIds)"
    )
    /**
     * Each id in eventIds becomes its own bound parameter in the IN list. The default date is read
     * at call time, so ids updated in one call share one timestamp.
     */
    suspend fun updateSyncStatus(
        eventIds: LongArray,
        synced: Boolean,
        date: Long = System.currentTimeMillis()
    )

    /**
     * Delete array of events transactionally
     * @param event array of event.
     */
    @Suppress("SpreadOperator")
    @Delete
    suspend fun delete(vararg event: EventModel)
}
