/*
 * Implements the Room database that holds emergency contacts. createOpenHelper supplies the table
 * schema, the schema check and the lifecycle hooks Room calls when the file is created, opened or
 * migrated, while emergencyContactsStore hands out one lazily built store. The open hook records
 * the live connection and starts the invalidation tracker for emergency_contacts, which is what
 * lets the store's flows re-query after writes. Registered RoomDatabase callbacks are forwarded on
 * create, open and destructive migration.
 */
package com.selrator.aritysafetysdk.internal.repository.room;

import androidx.annotation.NonNull;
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

import com.selrator.aritysafetysdk.internal.repository.room.emergencyContacts.models.EmergencyContactsStore;
import com.selrator.aritysafetysdk.internal.repository.room.emergencyContacts.models.EmergencyContactsStore_Impl;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;
import java.util.List;
import java.util.Map;
import java.util.Set;

/**
 * Room implementation of SafetyDatabase (schema version 1, one table: emergency_contacts). Room
 * finds it by name next to SafetyDatabase.
 */
public final class SafetyDatabase_Impl extends SafetyDatabase {
    /**
     * volatile so the unlocked first check in emergencyContactsStore sees a fully constructed
     * instance published by another thread.
     */
    private volatile EmergencyContactsStore _emergencyContactsStore;

    @Override // androidx.room.RoomDatabase
    public void clearAllTables() {
        // Fails on the main thread unless the database allows main thread queries, since the
        // delete, checkpoint and vacuum below block on disk.
        assertNotMainThread();
        SupportSQLiteDatabase writableDatabase = getOpenHelper().getWritableDatabase();
        try {
            beginTransaction();
            // Runs inside a Room transaction, so the invalidation tracker sees the change when the
            // transaction ends and open flows re-query.
            writableDatabase.execSQL("DELETE FROM `emergency_contacts`");
            setTransactionSuccessful();
        } finally {
            endTransaction();
            // The checkpoint and VACUUM sit in finally, after the transaction has ended, so they
            // run even if the delete throws. VACUUM is skipped while an outer transaction is still
            // open, because SQLite refuses to vacuum inside one.
            writableDatabase.query("PRAGMA wal_checkpoint(FULL)").close();
            if (!writableDatabase.inTransaction()) {
                writableDatabase.execSQL("VACUUM");
            }
        }
    }

    @NonNull
    @Override // androidx.room.RoomDatabase
    public InvalidationTracker createInvalidationTracker() {
        // Both maps are empty because there are no shadow tables and no views, so
        // emergency_contacts is the only table tracked.
        return new InvalidationTracker(this, new HashMap(0), new HashMap(0), "emergency_contacts");
    }

    @NonNull
    @Override // androidx.room.RoomDatabase
    public SupportSQLiteOpenHelper createOpenHelper(DatabaseConfiguration databaseConfiguration) {
        // The version comes from DatabaseConstants.Database.VERSION. The first string after the
        // delegate equals the value createAllTables writes into room_master_table, and
        // RoomOpenHelper compares the two when it opens an existing file.
        return databaseConfiguration.sqliteOpenHelperFactory.create(SupportSQLiteOpenHelper.Configuration.builder(databaseConfiguration.context).name(databaseConfiguration.name).callback(new RoomOpenHelper(databaseConfiguration, new RoomOpenHelper.Delegate(DatabaseConstants.Database.VERSION) {
            @Override // androidx.room.RoomOpenHelper.Delegate
            public void createAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // IF NOT EXISTS lets this run against a file that already has the table;
                // AUTOINCREMENT stops SQLite from reusing the ids of deleted rows.
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS `emergency_contacts` (`id` INTEGER PRIMARY KEY AUTOINCREMENT NOT NULL, `contactName` TEXT NOT NULL, `contactNumber` TEXT NOT NULL)");
                supportSQLiteDatabase.execSQL("CREATE TABLE IF NOT EXISTS room_master_table (id INTEGER PRIMARY KEY,identity_hash TEXT)");
                // INSERT OR REPLACE with a fixed id keeps exactly one row in room_master_table,
                // overwriting any earlier value.
                supportSQLiteDatabase.execSQL("INSERT OR REPLACE INTO room_master_table (id,identity_hash) VALUES(42, 'c537773125caab9543bceb03557af5ac')");
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void dropAllTables(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Used for a destructive migration: the table is dropped and each registered
                // callback is told, after which Room recreates the schema through createAllTables.
                supportSQLiteDatabase.execSQL("DROP TABLE IF EXISTS `emergency_contacts`");
                List list = SafetyDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        ((RoomDatabase.Callback) list.get(i)).onDestructiveMigration(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onCreate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Runs when the database file is first created; it only forwards to the registered
                // callbacks.
                List list = SafetyDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        ((RoomDatabase.Callback) list.get(i)).onCreate(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onOpen(SupportSQLiteDatabase supportSQLiteDatabase) {
                // The connection is recorded first, then the invalidation tracker sets up its
                // change tracking on it; only after both do the callbacks' onOpen run.
                SafetyDatabase_Impl.this.mDatabase = supportSQLiteDatabase;
                SafetyDatabase_Impl.this.internalInitInvalidationTracker(supportSQLiteDatabase);
                List list = SafetyDatabase_Impl.this.mCallbacks;
                if (list != null) {
                    for (int i = 0; i < list.size(); i++) {
                        ((RoomDatabase.Callback) list.get(i)).onOpen(supportSQLiteDatabase);
                    }
                }
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPreMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
                // Removes any FTS content sync triggers before a migration; this schema declares
                // no FTS tables.
                DBUtil.dropFtsSyncTriggers(supportSQLiteDatabase);
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public void onPostMigrate(SupportSQLiteDatabase supportSQLiteDatabase) {
            }

            @Override // androidx.room.RoomOpenHelper.Delegate
            public RoomOpenHelper.ValidationResult onValidateSchema(SupportSQLiteDatabase supportSQLiteDatabase) {
                // The expected columns mirror the CREATE statement. true marks NOT NULL, and the
                // fourth argument is the column's place in the primary key: 1 for id, 0 for the
                // other two. None has a default. The two empty sets that follow mean no foreign
                // keys and no indices.
                HashMap hashMap = new HashMap(3);
                hashMap.put("id", new TableInfo.Column("id", "INTEGER", true, 1, null, 1));
                hashMap.put("contactName", new TableInfo.Column("contactName", "TEXT", true, 0, null, 1));
                hashMap.put("contactNumber", new TableInfo.Column("contactNumber", "TEXT", true, 0, null, 1));
                TableInfo tableInfo = new TableInfo("emergency_contacts", hashMap, new HashSet(0), new HashSet(0));
                TableInfo read = TableInfo.read(supportSQLiteDatabase, "emergency_contacts");
                // Any difference between the expected and the found table fails validation, and
                // the message prints both so the mismatch can be traced.
                if (tableInfo.equals(read)) {
                    return new RoomOpenHelper.ValidationResult(true, null);
                }
                return new RoomOpenHelper.ValidationResult(false, "emergency_contacts(com.selrator.aritysafetysdk.internal.repository.room.emergencyContacts.models.EmergencyContactsEntity).\n Expected:\n" + tableInfo + "\n Found:\n" + read);
            }
        }, "c537773125caab9543bceb03557af5ac", "3bdf7d0391a432e5071791b6060a4177")).build());
    }

    @Override // com.selrator.aritysafetysdk.internal.repository.room.SafetyDatabase
    public EmergencyContactsStore emergencyContactsStore() {
        EmergencyContactsStore emergencyContactsStore;
        // Double-checked locking: once the store exists, the fast path returns it without locking.
        // The synchronized block ensures that two threads racing on the first call end up sharing
        // one instance.
        if (this._emergencyContactsStore != null) {
            return this._emergencyContactsStore;
        }
        synchronized (this) {
            if (this._emergencyContactsStore == null) {
                this._emergencyContactsStore = new EmergencyContactsStore_Impl(this);
            }
            emergencyContactsStore = this._emergencyContactsStore;
        }
        return emergencyContactsStore;
    }

    @NonNull
    @Override // androidx.room.RoomDatabase
    public List<Migration> getAutoMigrations(@NonNull Map<Class<? extends AutoMigrationSpec>, AutoMigrationSpec> map) {
        // The schema declares no auto migrations, so the given specs are ignored and no specs are
        // required.
        return new ArrayList();
    }

    @NonNull
    @Override // androidx.room.RoomDatabase
    public Set<Class<? extends AutoMigrationSpec>> getRequiredAutoMigrationSpecs() {
        return new HashSet();
    }

    @NonNull
    @Override // androidx.room.RoomDatabase
    public Map<Class<?>, List<Class<?>>> getRequiredTypeConverters() {
        HashMap hashMap = new HashMap();
        // The store's list of required converters is empty, so Room has nothing to supply for it.
        hashMap.put(EmergencyContactsStore.class, EmergencyContactsStore_Impl.getRequiredConverters());
        return hashMap;
    }
}
