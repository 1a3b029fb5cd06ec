/*
 * Defines the Room database holding the emergency contacts table and exposes its store; instance
 * opens it using the name and version from DatabaseConstants.
 */
package com.selrator.aritysafetysdk.internal.repository.room

import android.content.Context

import androidx.room.Database
import androidx.room.Room
import androidx.room.RoomDatabase

import com.selrator.aritysafetysdk.internal.repository.room.emergencyContacts.models.EmergencyContactsEntity
import com.selrator.aritysafetysdk.internal.repository.room.emergencyContacts.models.EmergencyContactsStore

/**
 * Room Db
 */
@Database(
    entities = [
        EmergencyContactsEntity::class
    ],
    version = DatabaseConstants.Database.VERSION,
    exportSchema = true,
)
internal abstract class SafetyDatabase : RoomDatabase() {
    /**
     * Room generates the body of this accessor at build time.
     */
    abstract fun emergencyContactsStore(): EmergencyContactsStore

    companion object {
        /**
         * Each call builds a new database object, and nothing here caches it.
         */
        fun instance(context: Context): SafetyDatabase {
            // The builder sets no migration or destructive fallback, so raising VERSION without
            // adding a migration makes opening an existing database fail.
            return Room.databaseBuilder(
                context,
                SafetyDatabase::class.java,
                DatabaseConstants.Database.NAME,
            ).build()
        }
    }

}
