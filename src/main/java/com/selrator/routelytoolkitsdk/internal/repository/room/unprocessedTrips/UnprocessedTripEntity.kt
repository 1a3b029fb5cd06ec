package com.selrator.routelytoolkitsdk.internal.repository.room.unprocessedTrips

import androidx.room.ColumnInfo
import androidx.room.Entity
import androidx.room.Index
import androidx.room.PrimaryKey
import com.selrator.routelytoolkitsdk.internal.repository.room.DatabaseConstants

@Entity(
    tableName = DatabaseConstants.Table.UnprocessedTrips.NAME,
    indices = [Index(value = ["trip_id"], unique = true)]
)
/**
 * With autoGenerate, the default id of 0 lets Room assign the key on insert.
 */
data class UnprocessedTripEntity(
    @PrimaryKey(autoGenerate = true) @ColumnInfo(name = "id") val id: Long = 0,
    @ColumnInfo(name = "trip_id") val tripId: String = "",
    @ColumnInfo(name = "trip_stopped_timestamp") val tripStoppedTimestamp: Long = 0)
