/*
 * Declares the Room database holding EventModel rows and exposing EventDao; the Koin module builds
 * it under DB_NAME.
 */
package com.selrator.appex.logging.data.db

import androidx.room.Database
import androidx.room.RoomDatabase
import com.selrator.appex.logging.data.db.dao.EventDao
import com.selrator.appex.logging.data.db.table.EventModel

/**
 * The schema version is read from DB_VERSION, so changing that constant changes the version Room
 * records.
 */
@Database(entities = [EventModel::class], version = ArityLoggingDb.DB_VERSION)
abstract class ArityLoggingDb : RoomDatabase() {

    /**
     * Event table Dao
     */
    abstract fun eventDao(): EventDao

    companion object {
        /**
         * Logging DB
         */
        const val DB_NAME: String = "arity_logging"

        /**
         * DB Version
         */
        const val DB_VERSION: Int = 1
    }
}
