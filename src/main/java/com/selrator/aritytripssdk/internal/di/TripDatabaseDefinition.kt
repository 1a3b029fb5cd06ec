/*
 * Builds the Room TripDatabase backed by the trips.db file, so Koin must have been started with an
 * Android context.
 */
package com.selrator.aritytripssdk.internal.di

import androidx.room.Room
import com.selrator.aritytripssdk.internal.repository.room.TripDatabase
import org.koin.android.ext.koin.androidContext
import org.koin.core.definition.Definition

internal val TripDatabaseDefinition: Definition<TripDatabase> = {
    Room
        .databaseBuilder(
            androidContext(),
            TripDatabase::class.java,
            "trips.db"
        )
        .addMigrations(
            TripDatabase.MIGRATION_1_2,
            TripDatabase.MIGRATION_2_3,
            TripDatabase.MIGRATION_3_4,
            TripDatabase.MIGRATION_4_5
        )
        .build()
}
