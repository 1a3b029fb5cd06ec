package com.selrator.appex.logging.data.db.table

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Table to hold all the events irrespective of their sync status.
 *
 * When the event is sent successfully to backend, isSynced will be set to **true**.
 */
@Entity(tableName = "log_event")
class EventModel(

    /**
     * JSON string of the given event
     */
    @ColumnInfo(name = "event_json")
    val eventJson: String,

    /**
     * Event save on DB timestamp
     */
    @ColumnInfo(name = "saved_date")
    val savedDate: Long = System.currentTimeMillis(),

    /**
     * Event updated timestamp. By default, null is used
     */
    @ColumnInfo(name = "updated_date")
    val updatedDate: Long? = null,

    /**
     * Event sync status, by default, this will be set to **false**
     */
    @ColumnInfo(name = "synced")
    val isSynced: Boolean = false,

    /**
     * Event Id is the primary key
     */
    @PrimaryKey(autoGenerate = true)
    @ColumnInfo(name = "event_id")
    val eventId: Long = 0
)
