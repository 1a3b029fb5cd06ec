package com.selrator.appex.logging.data.db.table

import androidx.room.Entity
import androidx.room.PrimaryKey

/**
 * Table to hold all the events irrespective of their sync status.
 *
 * When the event is sent successfully to backend, isSynced will be set to **true**.
 */
@Entity
class EventModel(

    /**
     * JSON string of the given event
     */
    val eventJson: String,

    /**
     * Event save on DB timestamp
     */
    val savedDate: Long = System.currentTimeMillis(),

    /**
     * Event updated timestamp. By default, null is used
     */
    val updatedDate: Long? = null,

    /**
     * Event sync status, by default, this will be set to **false**
     */
    val isSynced: Boolean = false,

    /**
     * Event Id is the primary key
     */
    @PrimaryKey(autoGenerate = true)
    val eventId: Long = 0
)
