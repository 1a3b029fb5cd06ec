/*
 * Opens and checks a schema-version-1 SQLite database with a single trips table. It exposes the
 * table through one lazily created UnprocessedTripsStore. RoomOpenHelper calls back into the
 * delegate to create the tables, drop them, run open hooks and compare the live schema against the
 * expected one. The invalidation tracker watches trips, so that store Flows re-query after writes.
 * clearAllTables empties the table in a transaction and then compacts the file.
 */
package com.selrator.routelytoolkitsdk.internal.repository.room;

import androidx.room.DatabaseConfiguration;
import androidx.room.InvalidationTracker;
import androidx.room.RoomDatabase;
import androidx.room.RoomOpenHelper;
import androidx.room.migration.AutoMigrationSpec;
import androidx.room.migration.Migration;
import androidx.room.util.DBUtil;
import androidx.room.util.TableInfo;
import androidx.sqlite.db.SupportSQLiteDatabase;
import androidx.sqlite.db.SupportSQLiteOpenHelper;

import com.selrator.routelytoolkitsdk.internal.repository.room.unprocessedTrips.UnprocessedTripsStore;
import com.selrator.routelytoolkitsdk.internal.repository.room.unprocessedTrips.UnprocessedTripsStore_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room database (Room 2.6 style, as Room's processor writes it) over the one table of trips still
 * waiting to be fetched, , whose trip_id is unique.
 */
public final class TripDatabase_Impl extends TripDatabase {
    /**
     * volatile lets the unsynchronized first check in unprocessedTripsStore() see a fully built
     * store that another thread has published.
     */
    private volatile UnprocessedTripsStore _unprocessedTripsStore;

    @Override
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration configuration) {
        // The 1 passed to Delegate is the schema version. Raising it without a migration would
        // send an existing database through the migration or destructive path.
        RoomOpenHelper openHelper = new RoomOpenHelper(configuration, new RoomOpenHelper.Delegate(1) {
            @Override
            public void createAllTables(SupportSQLiteDatabase db) {
                db.execSQL("CREATE TABLE IF NOT EXISTS `trips` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `trip_id` TEXT NOT NULL, `trip_stopped_timestamp` INTEGER NOT NULL)");
                // The unique index on trip_id makes a second insert of the same trip_id fail.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_trips_trip_id` ON `trips` (`trip_id`)");
                // The master table stores the identity hash, which RoomOpenHelper compares with
                // the hash passed to its constructor each time the database is opened.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'e12ead9177a0ae481c984dd4c37c7e20')");
            }

            @Override
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Runs during destructive migration: the table is dropped, and each registered
                // callback is then told through onDestructiveMigration.
                db.execSQL("DROP TABLE IF EXISTS `trips`");
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onDestructiveMigration(db);
                    }
                }
            }

            @Override
            public void onCreate(SupportSQLiteDatabase db) {
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onCreate(db);
                    }
                }
            }

            @Override
            public void onOpen(SupportSQLiteDatabase db) {
                // The database is stored and the invalidation tracker is set up before user
                // callbacks run, so a callback that queries already works against a ready
                // database.
                mDatabase = db;
                internalInitInvalidationTracker(db);
                if (mCallbacks != null) {
                    for (RoomDatabase.Callback callback : mCallbacks) {
                        callback.onOpen(db);
                    }
                }
            }

            @Override
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Runs before any migration, so that full-text sync triggers do not fire while
                // tables are being changed.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Describes the exact expected columns, with type, not-null flag and primary-key
                // position. id has position 1 and the rest 0. TableInfo.read gives the live table
                // in the same form, and any difference fails validation.
                HashMap<String, TableInfo.Column> columns = new HashMap<>(3);
                columns.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("trip_id", new TableInfo.Column("trip_id", "TEXT", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                columns.put("trip_stopped_timestamp", new TableInfo.Column("trip_stopped_timestamp", "INTEGER", true, 0, null, TableInfo.CREATED_FROM_ENTITY));
                HashSet<TableInfo.ForeignKey> foreignKeys = new HashSet<>(0);
                HashSet<TableInfo.Index> indices = new HashSet<>(1);
                indices.add(new TableInfo.Index("index_trips_trip_id", true, Arrays.asList("trip_id"), Arrays.asList("ASC")));
                TableInfo expected = new TableInfo("trips", columns, foreignKeys, indices);
                TableInfo existing = TableInfo.read(db, "trips");
                // On a mismatch, the result carries both the expected and the found description,
                // which RoomOpenHelper uses to report the schema error.
                if (!expected.equals(existing)) {
                    return new RoomOpenHelper.ValidationResult(false, "trips(com.selrator.routelytoolkitsdk.internal.repository.room.unprocessedTrips.UnprocessedTripEntity).\n Expected:\n" + expected + "\n Found:\n" + existing);
                }
                return new RoomOpenHelper.ValidationResult(true, null);
            }
        }, "e12ead9177a0ae481c984dd4c37c7e20", "e12ead9177a0ae481c984dd4c37c7e20");
        // The helper is built with the configured database name and this RoomOpenHelper as
        // callback, so the create, open and migrate hooks above run through it.
        SupportSQLiteOpenHelper.Configuration helperConfiguration = SupportSQLiteOpenHelper.Configuration.builder(configuration.context)
                .name(configuration.name).callback(openHelper).build();
        return configuration.sqliteOpenHelperFactory.create(helperConfiguration);
    }

    @Override
    protected InvalidationTracker createInvalidationTracker() {
        // There are no views or shadow tables, so both maps are empty. The only tracked table is
        // trips, which is what lets Flow queries on it refresh.
        return new InvalidationTracker(this, new HashMap<String, String>(0), new HashMap<String, Set<String>>(0), "trips");
    }

    @Override
    public void clearAllTables() {
        // Throws when called on the main thread, because the delete, checkpoint and VACUUM below
        // are blocking work.
        super.assertNotMainThread();
        SupportSQLiteDatabase db = super.getOpenHelper().getWritableDatabase();
        try {
            super.beginTransaction();
            db.execSQL("DELETE FROM `trips`");
            super.setTransactionSuccessful();
        } finally {
            super.endTransaction();
            // The checkpoint runs after the transaction ends. It folds the WAL into the main file,
            // so VACUUM can then shrink it.
            db.query("PRAGMA wal_checkpoint(FULL)").close();
            // VACUUM cannot run inside a transaction, so it is skipped when a caller still holds
            // an outer one.
            if (!db.inTransaction()) {
                db.execSQL("VACUUM");
            }
        }
    }

    @Override
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // The store needs no converters. Its list is empty, but it is still registered under the
        // store class.
        HashMap<Class<?>, List<Class<?>>> converters = new HashMap<>();
        converters.put(UnprocessedTripsStore.class, UnprocessedTripsStore_Impl.getRequiredConverters());
        return converters;
    }

    @Override
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // There are no auto-migrations at schema version 1, so both sets are empty.
        return new HashSet<>();
    }

    @Override
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> specs) {
        return new ArrayList<>();
    }

    @Override
    public UnprocessedTripsStore unprocessedTripsStore() {
        // Double-checked locking: the fast path skips the lock once the store exists, and the
        // second check inside the lock stops two threads from each creating one.
        if (_unprocessedTripsStore != null) {
            return _unprocessedTripsStore;
        }
        synchronized (this) {
            if (_unprocessedTripsStore == null) {
                _unprocessedTripsStore = new UnprocessedTripsStore_Impl(this);
            }
            return _unprocessedTripsStore;
        }
    }
}
