/*
 * Opens and describes a Room database with three tables: trips, trail and events. createOpenHelper
 * hands RoomOpenHelper a delegate at schema version 5 that creates or drops the tables, checks the
 * on-disk schema against the expected columns and indexes, and passes lifecycle events to
 * registered callbacks. The invalidation tracker watches the same three tables. clearAllTables
 * empties all three in one transaction and then compacts the file. The three store accessors each
 * create their store once per database instance, under a lock shared with the other two accessors,
 * and return that same instance afterwards.
 */
package com.selrator.aritytripssdk.internal.repository.room;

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

import com.selrator.aritytripssdk.internal.repository.room.events.EventStore;
import com.selrator.aritytripssdk.internal.repository.room.events.EventStore_Impl;
import com.selrator.aritytripssdk.internal.repository.room.trail.TrailStore;
import com.selrator.aritytripssdk.internal.repository.room.trail.TrailStore_Impl;
import com.selrator.aritytripssdk.internal.repository.room.trips.TripStore;
import com.selrator.aritytripssdk.internal.repository.room.trips.TripStore_Impl;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.HashSet;
import java.util.Iterator;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class TripDatabase_Impl extends TripDatabase {
    /**
     * Cached store instances, null until first requested. They are volatile so the unlocked first
     * read in each accessor sees an instance fully built by another thread.
     */
    private volatile EventStore _eventStore;
    private volatile TrailStore _trailStore;
    private volatile TripStore _tripStore;

    @Override // androidx.room.RoomDatabase
    protected SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // The 5 is the schema version. The two hash strings passed after the delegate are what
        // RoomOpenHelper compares against the identity stored in room_master_table to notice a
        // schema change.
        RoomOpenHelper roomOpenHelper = new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(5) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase db) {
                // Only the four start/end latitude and longitude columns are nullable; every other
                // column is NOT NULL, so an insert must supply a value for each of them.
                db.execSQL("CREATE TABLE IF NOT EXISTS `trips` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `tripId` TEXT NOT NULL, `idleTimeInSeconds` INTEGER NOT NULL, `tripTerminateId` TEXT NOT NULL, `tripTerminateReason` TEXT NOT NULL, `programCode` TEXT NOT NULL, `demVersion` TEXT NOT NULL, `grade` TEXT NOT NULL, `startTime` INTEGER NOT NULL, `startTimeString` TEXT NOT NULL, `endTime` INTEGER NOT NULL, `endTimeString` TEXT NOT NULL, `distanceInMiles` REAL NOT NULL, `durationInSeconds` REAL NOT NULL, `averageSpeedMph` REAL NOT NULL, `maxSpeedMph` REAL NOT NULL, `startLatitude` REAL, `startLongitude` REAL, `endLatitude` REAL, `endLongitude` REAL, `startAddress` TEXT NOT NULL, `endAddress` TEXT NOT NULL, `memberDeviceId` TEXT NOT NULL, `mobileAppDevice` TEXT NOT NULL, `mobileOsVersion` TEXT NOT NULL, `mobileAppVersion` TEXT NOT NULL, `vehicleModePrediction` TEXT NOT NULL, `driverPassengerPrediction` TEXT NOT NULL, `userLabeledVehicleMode` TEXT NOT NULL, `userLabeledDriverPassenger` TEXT NOT NULL, `rejectCode` TEXT NOT NULL, `rejectReason` TEXT NOT NULL, `hasContextualSpeedBeenCalled` INTEGER NOT NULL, `contextualSpeedDistance` TEXT NOT NULL)");
                // The unique index allows at most one trips row per tripId, so storing the same
                // tripId twice breaks this constraint.
                db.execSQL("CREATE UNIQUE INDEX IF NOT EXISTS `index_trips_tripId` ON `trips` (`tripId`)");
                // Non-unique index, so queries that filter or order trips by startTime can use it.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_trips_startTime` ON `trips` (`startTime`)");
                // One row per recorded point, keyed by its own autoincrement id. tripId ties the
                // point to a trip by value only, because no foreign key is declared and the
                // validation below expects none.
                db.execSQL("CREATE TABLE IF NOT EXISTS `trail` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `tripId` TEXT NOT NULL, `time` INTEGER NOT NULL, `timeString` TEXT NOT NULL, `latitude` REAL NOT NULL, `longitude` REAL NOT NULL, `speedMph` REAL NOT NULL, `accuracy` REAL NOT NULL, `bearing` REAL NOT NULL, `speedLimitMph` INTEGER NOT NULL)");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_trail_tripId` ON `trail` (`tripId`)");
                // The composite primary key means two events that share tripId, type and
                // startTimeString are treated as the same row.
                db.execSQL("CREATE TABLE IF NOT EXISTS `events` (`tripId` TEXT NOT NULL, `type` INTEGER NOT NULL, `nonDisplayDescription` TEXT NOT NULL, `durationInSeconds` REAL NOT NULL, `startLatitude` REAL NOT NULL, `startLongitude` REAL NOT NULL, `endLatitude` REAL NOT NULL, `endLongitude` REAL NOT NULL, `startTimeString` TEXT NOT NULL, `endTimeString` TEXT NOT NULL, `sampleSpeedInMph` REAL NOT NULL, `speedChangeInMph` REAL NOT NULL, `milesDriven` REAL NOT NULL, `sensorMethod` INTEGER NOT NULL, `gpsSignalStrengthInMetres` INTEGER NOT NULL, PRIMARY KEY(`tripId`, `type`, `startTimeString`))");
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_events_tripId` ON `events` (`tripId`)");
                // Column order (startTimeString, type) matters; onValidateSchema expects exactly
                // this order with ascending sort on both.
                db.execSQL("CREATE INDEX IF NOT EXISTS `index_events_startTimeString_type` ON `events` (`startTimeString`, `type`)");
                // Room's bookkeeping table; it is not among the tables that dropAllTables or
                // clearAllTables touch.
                db.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row id 42 holds the identity hash. It is the same string as the first hash
                // passed to RoomOpenHelper. INSERT OR REPLACE keeps a single row even if this runs
                // again.
                db.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '2c5cec109b8d2cc654288a63c9930fe4')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase db) {
                // Drops only the three data tables. Registered callbacks are then told about the
                // destructive migration, after the drops have run.
                db.execSQL("DROP TABLE IF EXISTS `trips`");
                db.execSQL("DROP TABLE IF EXISTS `trail`");
                db.execSQL("DROP TABLE IF EXISTS `events`");
                // mCallbacks stays null when no callback was registered, so each hook checks it
                // before looping.
                List list = TripDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        ((RoomDatabase.Callback) it.next()).onDestructiveMigration(db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onCreate(SupportSQLiteDatabase db) {
                // Runs after createAllTables on a new database, so callbacks see the finished
                // tables.
                List list = TripDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        ((RoomDatabase.Callback) it.next()).onCreate(db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase db) {
                // The database must be stored and the invalidation tracker set up before callbacks
                // run, so that any query a callback issues in onOpen already has a working
                // database and tracker.
                TripDatabase_Impl.this.mDatabase = db;
                TripDatabase_Impl.this.internalInitInvalidationTracker(db);
                List list = TripDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    Iterator it = list.iterator();
                    while (it.hasNext()) {
                        ((RoomDatabase.Callback) it.next()).onOpen(db);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase db) {
                // Runs before every migration step, whatever the schema contains.
                DBUtil.dropFtsSyncTriggers(db);
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(SupportSQLiteDatabase db) {
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase db) {
                // Builds the expected TableInfo for trips, then trail, then events, and compares
                // each with TableInfo.read of the real table. The first mismatch returns a
                // failure, so later tables are not checked. Column arguments are name, SQL type,
                // notNull, primary-key position (0 means not part of the key), default value, and
                // how the column was declared.
                HashMap hashMap = new HashMap(34);
                // Position 1 makes id the only primary-key column of trips, matching its INTEGER
                // PRIMARY KEY AUTOINCREMENT declaration.
                TableInfo.Column column = new TableInfo.Column("id", "INTEGER", true, 1, null, 1);
                hashMap.put("id", column);
                TableInfo.Column column2 = new TableInfo.Column("tripId", "TEXT", true, 0, null, 1);
                hashMap.put("tripId", column2);
                TableInfo.Column column3 = new TableInfo.Column("idleTimeInSeconds", "INTEGER", true, 0, null, 1);
                hashMap.put("idleTimeInSeconds", column3);
                TableInfo.Column column4 = new TableInfo.Column("tripTerminateId", "TEXT", true, 0, null, 1);
                hashMap.put("tripTerminateId", column4);
                TableInfo.Column column5 = new TableInfo.Column("tripTerminateReason", "TEXT", true, 0, null, 1);
                hashMap.put("tripTerminateReason", column5);
                TableInfo.Column column6 = new TableInfo.Column("programCode", "TEXT", true, 0, null, 1);
                hashMap.put("programCode", column6);
                TableInfo.Column column7 = new TableInfo.Column("demVersion", "TEXT", true, 0, null, 1);
                hashMap.put("demVersion", column7);
                TableInfo.Column column8 = new TableInfo.Column("grade", "TEXT", true, 0, null, 1);
                hashMap.put("grade", column8);
                TableInfo.Column column9 = new TableInfo.Column("startTime", "INTEGER", true, 0, null, 1);
                hashMap.put("startTime", column9);
                TableInfo.Column column10 = new TableInfo.Column("startTimeString", "TEXT", true, 0, null, 1);
                hashMap.put("startTimeString", column10);
                TableInfo.Column column11 = new TableInfo.Column("endTime", "INTEGER", true, 0, null, 1);
                hashMap.put("endTime", column11);
                TableInfo.Column column12 = new TableInfo.Column("endTimeString", "TEXT", true, 0, null, 1);
                hashMap.put("endTimeString", column12);
                TableInfo.Column column13 = new TableInfo.Column("distanceInMiles", "REAL", true, 0, null, 1);
                hashMap.put("distanceInMiles", column13);
                TableInfo.Column column14 = new TableInfo.Column("durationInSeconds", "REAL", true, 0, null, 1);
                hashMap.put("durationInSeconds", column14);
                TableInfo.Column column15 = new TableInfo.Column("averageSpeedMph", "REAL", true, 0, null, 1);
                hashMap.put("averageSpeedMph", column15);
                TableInfo.Column column16 = new TableInfo.Column("maxSpeedMph", "REAL", true, 0, null, 1);
                hashMap.put("maxSpeedMph", column16);
                // notNull is false for these four coordinates, matching the nullable REAL columns
                // in the CREATE statement; marking them true would fail validation against
                // existing databases.
                TableInfo.Column column17 = new TableInfo.Column("startLatitude", "REAL", false, 0, null, 1);
                hashMap.put("startLatitude", column17);
                TableInfo.Column column18 = new TableInfo.Column("startLongitude", "REAL", false, 0, null, 1);
                hashMap.put("startLongitude", column18);
                TableInfo.Column column19 = new TableInfo.Column("endLatitude", "REAL", false, 0, null, 1);
                hashMap.put("endLatitude", column19);
                TableInfo.Column column20 = new TableInfo.Column("endLongitude", "REAL", false, 0, null, 1);
                hashMap.put("endLongitude", column20);
                TableInfo.Column column21 = new TableInfo.Column("startAddress", "TEXT", true, 0, null, 1);
                hashMap.put("startAddress", column21);
                TableInfo.Column column22 = new TableInfo.Column("endAddress", "TEXT", true, 0, null, 1);
                hashMap.put("endAddress", column22);
                TableInfo.Column column23 = new TableInfo.Column("memberDeviceId", "TEXT", true, 0, null, 1);
                hashMap.put("memberDeviceId", column23);
                TableInfo.Column column24 = new TableInfo.Column("mobileAppDevice", "TEXT", true, 0, null, 1);
                hashMap.put("mobileAppDevice", column24);
                TableInfo.Column column25 = new TableInfo.Column("mobileOsVersion", "TEXT", true, 0, null, 1);
                hashMap.put("mobileOsVersion", column25);
                TableInfo.Column column26 = new TableInfo.Column("mobileAppVersion", "TEXT", true, 0, null, 1);
                hashMap.put("mobileAppVersion", column26);
                TableInfo.Column column27 = new TableInfo.Column("vehicleModePrediction", "TEXT", true, 0, null, 1);
                hashMap.put("vehicleModePrediction", column27);
                TableInfo.Column column28 = new TableInfo.Column("driverPassengerPrediction", "TEXT", true, 0, null, 1);
                hashMap.put("driverPassengerPrediction", column28);
                TableInfo.Column column29 = new TableInfo.Column("userLabeledVehicleMode", "TEXT", true, 0, null, 1);
                hashMap.put("userLabeledVehicleMode", column29);
                TableInfo.Column column30 = new TableInfo.Column("userLabeledDriverPassenger", "TEXT", true, 0, null, 1);
                hashMap.put("userLabeledDriverPassenger", column30);
                TableInfo.Column column31 = new TableInfo.Column("rejectCode", "TEXT", true, 0, null, 1);
                hashMap.put("rejectCode", column31);
                TableInfo.Column column32 = new TableInfo.Column("rejectReason", "TEXT", true, 0, null, 1);
                hashMap.put("rejectReason", column32);
                TableInfo.Column column33 = new TableInfo.Column("hasContextualSpeedBeenCalled", "INTEGER", true, 0, null, 1);
                hashMap.put("hasContextualSpeedBeenCalled", column33);
                TableInfo.Column column34 = new TableInfo.Column("contextualSpeedDistance", "TEXT", true, 0, null, 1);
                hashMap.put("contextualSpeedDistance", column34);
                // Empty set of foreign keys, followed by the two expected trips indexes with their
                // uniqueness and ASC order.
                HashSet hashSet = new HashSet(0);
                HashSet hashSet2 = new HashSet(2);
                hashSet2.add(new TableInfo.Index("index_trips_tripId", true, Arrays.asList("tripId"), Arrays.asList("ASC")));
                hashSet2.add(new TableInfo.Index("index_trips_startTime", false, Arrays.asList("startTime"), Arrays.asList("ASC")));
                TableInfo tableInfo = new TableInfo("trips", hashMap, hashSet, hashSet2);
                // Reads the columns, foreign keys and indexes that really exist in the open
                // database for comparison.
                TableInfo read = TableInfo.read(db, "trips");
                // TableInfo equality covers the name, the columns, the foreign keys and the
                // indexes, so any extra or altered index also counts as a mismatch.
                if (tableInfo.equals(read)) {
                    HashMap hashMap2 = new HashMap(10);
                    hashMap2.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                    hashMap2.put("tripId", new TableInfo.Column("tripId", "TEXT", true, 0, null, 1));
                    hashMap2.put("time", new TableInfo.Column("time", "INTEGER", true, 0, null, 1));
                    hashMap2.put("timeString", new TableInfo.Column("timeString", "TEXT", true, 0, null, 1));
                    hashMap2.put("latitude", new TableInfo.Column("latitude", "REAL", true, 0, null, 1));
                    hashMap2.put("longitude", new TableInfo.Column("longitude", "REAL", true, 0, null, 1));
                    hashMap2.put("speedMph", new TableInfo.Column("speedMph", "REAL", true, 0, null, 1));
                    hashMap2.put("accuracy", new TableInfo.Column("accuracy", "REAL", true, 0, null, 1));
                    hashMap2.put("bearing", new TableInfo.Column("bearing", "REAL", true, 0, null, 1));
                    hashMap2.put("speedLimitMph", new TableInfo.Column("speedLimitMph", "INTEGER", true, 0, null, 1));
                    HashSet hashSet3 = new HashSet(0);
                    HashSet hashSet4 = new HashSet(1);
                    // The only trail index, non-unique, on tripId.
                    hashSet4.add(new TableInfo.Index("index_trail_tripId", false, Arrays.asList("tripId"), Arrays.asList("ASC")));
                    TableInfo tableInfo2 = new TableInfo("trail", hashMap2, hashSet3, hashSet4);
                    TableInfo read2 = TableInfo.read(db, "trail");
                    if (tableInfo2.equals(read2)) {
                        HashMap hashMap3 = new HashMap(15);
                        // Key positions 1, 2 and 3 on tripId, type and startTimeString match the
                        // order in PRIMARY KEY(tripId, type, startTimeString); changing that order
                        // in the CREATE statement would also require changing these numbers.
                        hashMap3.put("tripId", new TableInfo.Column("tripId", "TEXT", true, 1, null, 1));
                        hashMap3.put("type", new TableInfo.Column("type", "INTEGER", true, 2, null, 1));
                        hashMap3.put("nonDisplayDescription", new TableInfo.Column("nonDisplayDescription", "TEXT", true, 0, null, 1));
                        hashMap3.put("durationInSeconds", new TableInfo.Column("durationInSeconds", "REAL", true, 0, null, 1));
                        hashMap3.put("startLatitude", new TableInfo.Column("startLatitude", "REAL", true, 0, null, 1));
                        hashMap3.put("startLongitude", new TableInfo.Column("startLongitude", "REAL", true, 0, null, 1));
                        hashMap3.put("endLatitude", new TableInfo.Column("endLatitude", "REAL", true, 0, null, 1));
                        hashMap3.put("endLongitude", new TableInfo.Column("endLongitude", "REAL", true, 0, null, 1));
                        hashMap3.put("startTimeString", new TableInfo.Column("startTimeString", "TEXT", true, 3, null, 1));
                        hashMap3.put("endTimeString", new TableInfo.Column("endTimeString", "TEXT", true, 0, null, 1));
                        hashMap3.put("sampleSpeedInMph", new TableInfo.Column("sampleSpeedInMph", "REAL", true, 0, null, 1));
                        hashMap3.put("speedChangeInMph", new TableInfo.Column("speedChangeInMph", "REAL", true, 0, null, 1));
                        hashMap3.put("milesDriven", new TableInfo.Column("milesDriven", "REAL", true, 0, null, 1));
                        hashMap3.put("sensorMethod", new TableInfo.Column("sensorMethod", "INTEGER", true, 0, null, 1));
                        hashMap3.put("gpsSignalStrengthInMetres", new TableInfo.Column("gpsSignalStrengthInMetres", "INTEGER", true, 0, null, 1));
                        HashSet hashSet5 = new HashSet(0);
                        HashSet hashSet6 = new HashSet(2);
                        hashSet6.add(new TableInfo.Index("index_events_tripId", false, Arrays.asList("tripId"), Arrays.asList("ASC")));
                        // Both column and sort-order lists have two entries, one per indexed
                        // column, in the same order as the CREATE INDEX statement.
                        hashSet6.add(new TableInfo.Index("index_events_startTimeString_type", false, Arrays.asList("startTimeString", "type"), Arrays.asList("ASC", "ASC")));
                        TableInfo tableInfo3 = new TableInfo("events", hashMap3, hashSet5, hashSet6);
                        TableInfo read3 = TableInfo.read(db, "events");
                        if (tableInfo3.equals(read3)) {
                            // Reached only when all three tables match, so the database is
                            // accepted as is.
                            return new RoomOpenHelper.ValidationResult(true, null);
                        }
                        // The message names the entity class and prints the expected and found
                        // schemas, so a failed validation shows exactly which columns or indexes
                        // differ.
                        return new RoomOpenHelper.ValidationResult(false, "events(com.selrator.aritytripssdk.internal.repository.room.events.models.EventEntity).\n Expected:\n" + tableInfo3 + "\n Found:\n" + read3);
                    }
                    return new RoomOpenHelper.ValidationResult(false, "trail(com.selrator.aritytripssdk.internal.repository.room.trail.models.TrailEntity).\n Expected:\n" + tableInfo2 + "\n Found:\n" + read2);
                }
                // Reached when trips mismatches, before trail or events are read.
                return new RoomOpenHelper.ValidationResult(false, "trips(com.selrator.aritytripssdk.internal.repository.room.trips.models.TripEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
            }
        }, "2c5cec109b8d2cc654288a63c9930fe4", "dbe1b6e1b9a9de0163bef594bb5a1d58");
        // Passes the context, database name and the RoomOpenHelper as callback to the configured
        // factory, which creates the SQLite helper used for every connection.
        SupportSQLiteOpenHelper.Configuration.Builder callback = SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context).name(databaseConfiguration.name).callback(roomOpenHelper);
        return databaseConfiguration.sqliteOpenHelperFactory.create(callback.build());
    }

    @Override // androidx.room.RoomDatabase
    protected InvalidationTracker createInvalidationTracker() {
        // Empty maps: no shadow tables and no views to map. Observers are notified for changes to
        // trips, trail and events only.
        HashMap hashMap = new HashMap(0);
        HashMap hashMap2 = new HashMap(0);
        return new InvalidationTracker(this, hashMap, hashMap2, "trips", "trail", "events");
    }

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // Room rejects this call on the main thread, because the deletes and VACUUM below can take
        // a long time.
        super.assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = super.getOpenHelper().getWritableDatabase();
        try {
            // The three deletes share one transaction, so a failure in any of them rolls back all
            // three instead of leaving tables partly cleared.
            super.beginTransaction();
            writableDatabase.execSQL("DELETE FROM `trips`");
            writableDatabase.execSQL("DELETE FROM `trail`");
            writableDatabase.execSQL("DELETE FROM `events`");
            super.setTransactionSuccessful();
        } finally {
            // Runs whether the deletes succeeded or threw. The full WAL checkpoint writes logged
            // pages back into the main file, and the cursor is closed at once because only the
            // side effect is wanted.
            super.endTransaction();
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite cannot run VACUUM inside a transaction, so it is skipped when this call was
            // nested in an outer transaction that is still open.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override // androidx.room.RoomDatabase
    protected Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        // Maps each store interface to the type converters it needs, so Room can check at build
        // time that all of them were supplied.
        HashMap hashMap = new HashMap();
        hashMap.put(TripStore.class, TripStore_Impl.getRequiredConverters());
        hashMap.put(TrailStore.class, TrailStore_Impl.getRequiredConverters());
        hashMap.put(EventStore.class, EventStore_Impl.getRequiredConverters());
        return hashMap;
    }

    @Override // androidx.room.RoomDatabase
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        // Empty: this database declares no auto-migration specs.
        return new HashSet();
    }

    @Override // androidx.room.RoomDatabase
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        // Empty list, so Room applies no automatic migrations for this database.
        return new ArrayList();
    }

    @Override // com.selrator.aritytripssdk.internal.repository.room.TripDatabase
    public TripStore tripStore() {
        TripStore tripStore;
        // Fast path without locking once the store exists.
        if (this._tripStore != null) {
            return this._tripStore;
        }
        // Locks on the database itself, the same lock trailStore and eventStore use. Checking
        // again inside the lock stops two threads that both saw null from creating two instances.
        synchronized (this) {
            if (this._tripStore == null) {
                this._tripStore = new TripStore_Impl(this);
            }
            // Reads the field into a local inside the lock so the value returned is the one this
            // thread saw under the lock.
            tripStore = this._tripStore;
        }
        return tripStore;
    }

    @Override // com.selrator.aritytripssdk.internal.repository.room.TripDatabase
    public TrailStore trailStore() {
        TrailStore trailStore;
        if (this._trailStore != null) {
            return this._trailStore;
        }
        // Same double-checked pattern as tripStore: at most one TrailStore_Impl per database
        // instance.
        synchronized (this) {
            if (this._trailStore == null) {
                this._trailStore = new TrailStore_Impl(this);
            }
            trailStore = this._trailStore;
        }
        return trailStore;
    }

    @Override // com.selrator.aritytripssdk.internal.repository.room.TripDatabase
    public EventStore eventStore() {
        EventStore eventStore;
        if (this._eventStore != null) {
            return this._eventStore;
        }
        // Same double-checked pattern as tripStore: at most one EventStore_Impl per database
        // instance.
        synchronized (this) {
            if (this._eventStore == null) {
                this._eventStore = new EventStore_Impl(this);
            }
            eventStore = this._eventStore;
        }
        return eventStore;
    }
}
