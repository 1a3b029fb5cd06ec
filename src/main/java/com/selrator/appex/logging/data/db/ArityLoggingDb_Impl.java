/*
 * Stores log events in a Room-managed SQLite database with a single table, log_event, holding
 * event JSON text, a saved timestamp, an optional updated timestamp, a synced flag and an
 * autoincrement id. createOpenHelper hands Room a delegate that creates, drops, opens and
 * validates this schema at version 1. eventDao lazily builds one EventDao_Impl that every later
 * caller shares. The schema SQL, the validation map, the invalidation tracker's table list and the
 * converter map all describe the same table and DAO, so a schema change must touch each of them
 * together.
 */
package com.selrator.appex.logging.data.db;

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

import com.selrator.appex.logging.data.db.dao.EventDao;
import com.selrator.appex.logging.data.db.dao.EventDao_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

public final class ArityLoggingDb_Impl extends ArityLoggingDb {
    private volatile EventDao _eventDao;

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // Room's check rejects calls made on the main thread unless main-thread queries were
        // explicitly allowed when the database was built.
        assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = getOpenHelper().getWritableDatabase();
        try {
            beginTransaction();
            writableDatabase.execSQL("DELETE FROM `log_event`");
            setTransactionSuccessful();
        } finally {
            // The checkpoint and VACUUM sit in finally, so they run even when the delete throws;
            // the FULL checkpoint copies WAL pages into the main file before space is reclaimed.
            endTransaction();
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            // SQLite refuses VACUUM inside a transaction, so it is skipped while an outer
            // transaction on this connection is still open, for example when this method runs
            // inside another transaction.
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @Override // androidx.room.RoomDatabase
    public InvalidationTracker createInvalidationTracker() {
        // The empty shadow-table and view maps mean log_event is the only table that observers can
        // watch, with no views depending on it.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "log_event");
    }

    @Override // androidx.room.RoomDatabase
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // The version passed to the delegate, together with the two hashes, lets Room compare the
        // schema on disk with this one on open and then migrate it, or drop and recreate it when
        // destructive fallback is configured.
        return databaseConfiguration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context).name(databaseConfiguration.name).callback(new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(1) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // updated_date is the only nullable column; AUTOINCREMENT keeps deleted event_id
                // values from being handed out again.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `log_event` (`event_json` TEXT NOT NULL, `saved_date` INTEGER NOT NULL, `updated_date` INTEGER, `synced` INTEGER NOT NULL, `event_id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL)");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // Row 42 of room_master_table records the identity hash that RoomOpenHelper
                // compares on later opens.
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, '7fc27726af62f2ef5a1fac0cae9cb685')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `log_event`");
                // Callbacks run only after the table is dropped, so they see the result of the
                // destructive migration.
                List list = ArityLoggingDb_Impl.this.mCallbacks;
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        ((RoomDatabase.Callback) list.get(i)).onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                List list = ArityLoggingDb_Impl.this.mCallbacks;
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        ((RoomDatabase.Callback) list.get(i)).onCreate(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // mDatabase is assigned before the invalidation tracker is initialised, because
                // the tracker works on this open connection.
                ArityLoggingDb_Impl.this.mDatabase = supportSQLiteDatabase;
                ArityLoggingDb_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                List list = ArityLoggingDb_Impl.this.mCallbacks;
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        ((RoomDatabase.Callback) list.get(i)).onOpen(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Removes FTS sync triggers before any migration runs, as Room does for every
                // generated database.
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                // The expected layout mirrors the CREATE statement; the boolean marks NOT NULL,
                // and the following number is the primary-key position, 1 for event_id and 0 for
                // every other column.
                HashMap hashMap = new HashMap(5);
                hashMap.put("event_json", new TableInfo.Column("event_json", "TEXT", true, 0, null, 1));
                hashMap.put("saved_date", new TableInfo.Column("saved_date", "INTEGER", true, 0, null, 1));
                hashMap.put("updated_date", new TableInfo.Column("updated_date", "INTEGER", false, 0, null, 1));
                hashMap.put("synced", new TableInfo.Column("synced", "INTEGER", true, 0, null, 1));
                hashMap.put("event_id", new TableInfo.Column("event_id", "INTEGER", true, 1, null, 1));
                TableInfo tableInfo = new TableInfo("log_event", hashMap, new HashSet(0), new HashSet(0));
                TableInfo read = TableInfo.read(supportSQLiteDatabase, "log_event");
                // Any difference, such as updated_date becoming NOT NULL, fails validation; the
                // message puts the expected and found layouts side by side.
                if (tableInfo.equals(read)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "log_event(com.selrator.appex.logging.data.db.table.EventModel).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
            }
        }, "7fc27726af62f2ef5a1fac0cae9cb685", "fa38a27a4f85a13ebd37637eeb07985c")).build());
    }

    @Override // com.selrator.appex.logging.data.db.ArityLoggingDb
    public EventDao eventDao() {
        EventDao eventDao;
        // The volatile read skips the lock once the DAO exists; the second check under the lock
        // stops two racing threads from each creating an instance.
        if (this._eventDao != null) {
            return this._eventDao;
        }
        synchronized (this) {
            if (this._eventDao == null) {
                this._eventDao = new EventDao_Impl(this);
            }
            eventDao = this._eventDao;
        }
        return eventDao;
    }

    @Override // androidx.room.RoomDatabase
    public List<Migration> getAutoMigrations(Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        // Returns an empty list, so no automatic migrations are registered for this database.
        return new ArrayList();
    }

    @Override // androidx.room.RoomDatabase
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @Override // androidx.room.RoomDatabase
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        // Maps EventDao to the converter classes its implementation reports, so Room can check at
        // build time that each one was supplied.
        hashMap.put(EventDao.class, EventDao_Impl.getRequiredConverters());
        return hashMap;
    }
}
