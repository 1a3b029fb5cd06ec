/*
 * A Room database over a single table of unprocessed trips, reached through the
 * UnprocessedTripsStore DAO.
 */
package com.selrator.routelytoolkitsdk.internal.repository.room

import android.content.Context
import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase
import com.selrator.routelytoolkitsdk.internal.repository.room.unprocessedTrips.UnprocessedTripEntity
import com.selrator.routelytoolkitsdk.internal.repository.room.unprocessedTrips.UnprocessedTripsStore

/**
 * Version 1 matches DatabaseConstants.Database.VERSION; changing the entity schema means raising
 * both.
 */
@Database(entities = [UnprocessedTripEntity::class], version = 1)
internal abstract class TripDatabase : RoomDatabase() {

    abstract fun unprocessedTripsStore(): UnprocessedTripsStore

    companion object {
        /**
         * Each call builds a new instance over the same file, and nothing here caches it.
         */
        fun instance(context: Context): TripDatabase = Room.databaseBuilder(context,
            TripDatabase::class.java,
            "unprocessedtrips.db").build()
    }
}
