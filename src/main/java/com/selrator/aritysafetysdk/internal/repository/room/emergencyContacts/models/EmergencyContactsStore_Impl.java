/*
 * Implements the emergency contact store on top of a RoomDatabase. Insert, update and both deletes
 * run as suspending writes, each in its own transaction. A blocking call returns every contact as
 * a list, two flows publish the full list and the row count, and a suspending lookup returns the
 * id stored for a phone number. The constructor builds one insertion adapter, one update adapter
 * and two shared delete statements that later calls reuse. Cursors are closed after each read, but
 * the statements behind the flows are released only when their callables are finalized.
 */
package com.selrator.aritysafetysdk.internal.repository.room.emergencyContacts.models;

import android.database.Cursor;
import android.os.CancellationSignal;
import androidx.annotation.NonNull;
import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.sqlite.db.SupportSQLiteStatement;
import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;
import kotlin.Unit;
import kotlin.coroutines.Continuation;
import kotlinx.coroutines.flow.Flow;

/**
 * Room implementation of EmergencyContactsStore over the emergency_contacts table. Suspending
 * calls run through CoroutinesRoom; the flows re-emit whenever the table changes.
 */
public final class EmergencyContactsStore_Impl implements EmergencyContactsStore {
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<EmergencyContactsEntity> __insertionAdapterOfEmergencyContactsEntity;

  private final EntityDeletionOrUpdateAdapter<EmergencyContactsEntity> __updateAdapterOfEmergencyContactsEntity;

  /**
   * A shared statement compiles its SQL once and hands the same statement out again; each acquire
   * must be paired with a release, which the delete methods do in finally.
   */
  private final SharedSQLiteStatement __preparedStmtOfDeleteEmergencyContactById;

  private final SharedSQLiteStatement __preparedStmtOfDeleteAll;

  public EmergencyContactsStore_Impl(@NonNull final RoomDatabase __db) {
    this.__db = __db;
    // OR ABORT makes a conflicting insert throw and undo that statement, leaving the table
    // unchanged.
    this.__insertionAdapterOfEmergencyContactsEntity = new EntityInsertionAdapter<EmergencyContactsEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // An id of 0 becomes NULL, so SQLite assigns the next id.
        return "INSERT OR ABORT INTO `emergency_contacts` (`id`,`contactName`,`contactNumber`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final EmergencyContactsEntity entity) {
        // The id is always bound, even when it is 0, and the nullif in the query turns 0 into
        // NULL. Example: an entity with id 0 is inserted as a new row with the next id, while an
        // entity with id 5 is stored as 5, or aborts if 5 already exists.
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getContactName());
        statement.bindString(3, entity.getContactNumber());
      }
    };
    this.__updateAdapterOfEmergencyContactsEntity = new EntityDeletionOrUpdateAdapter<EmergencyContactsEntity>(__db) {
      @Override
      @NonNull
      protected String createQuery() {
        // The id is bound both as the new value and as the WHERE match, so an update never moves a
        // row to another id. An id with no row changes nothing, without error.
        return "UPDATE OR ABORT `emergency_contacts` SET `id` = ?,`contactName` = ?,`contactNumber` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(@NonNull final SupportSQLiteStatement statement,
          @NonNull final EmergencyContactsEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getContactName());
        statement.bindString(3, entity.getContactNumber());
        statement.bindLong(4, entity.getId());
      }
    };
    this.__preparedStmtOfDeleteEmergencyContactById = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM emergency_contacts WHERE id = ?";
        return _query;
      }
    };
    this.__preparedStmtOfDeleteAll = new SharedSQLiteStatement(__db) {
      @Override
      @NonNull
      public String createQuery() {
        final String _query = "DELETE FROM emergency_contacts";
        return _query;
      }
    };
  }

  @Override
  public Object insertEmergencyContactEntry(final EmergencyContactsEntity emergencyContact,
      final Continuation<? super Long> $completion) {
    // With the true flag, CoroutinesRoom runs the callable on the database's transaction
    // dispatcher, off the caller's thread.
    return CoroutinesRoom.execute(__db, true, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        __db.beginTransaction();
        try {
          // Returns the row id of the new row, which is the id SQLite assigned when the entity's
          // id was 0. If the insert throws, setTransactionSuccessful is skipped and endTransaction
          // rolls back.
          final Long _result = __insertionAdapterOfEmergencyContactsEntity.insertAndReturnId(emergencyContact);
          __db.setTransactionSuccessful();
          return _result;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object updateEmergencyContactEntry(final EmergencyContactsEntity emergencyContact,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // The count of changed rows that handle returns is not passed on; the caller gets Unit
          // whether or not a row matched.
          __updateAdapterOfEmergencyContactsEntity.handle(emergencyContact);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteEmergencyContactById(final long id,
      final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        // The statement is acquired before the transaction and released in the outer finally, so
        // it goes back for reuse even when the delete or the transaction fails.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteEmergencyContactById.acquire();
        int _argIndex = 1;
        _stmt.bindLong(_argIndex, id);
        try {
          __db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteEmergencyContactById.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> $completion) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      @NonNull
      public Unit call() throws Exception {
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteAll.acquire();
        try {
          __db.beginTransaction();
          try {
            // Removes every row; the invalidation tracker then makes the list flow emit an empty
            // list and the count flow emit 0.
            _stmt.executeUpdateDelete();
            __db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            __db.endTransaction();
          }
        } finally {
          __preparedStmtOfDeleteAll.release(_stmt);
        }
      }
    }, $completion);
  }

  @Override
  public List<EmergencyContactsEntity> fetchAllEmergencyContacts() {
    final String _sql = "SELECT * FROM emergency_contacts";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // Fails when called from inside a suspending Room transaction, because this blocking read
    // would run outside that transaction's thread.
    __db.assertNotSuspendingTransaction();
    // The cursor is closed and the statement released in finally, so both are returned even if
    // mapping a row throws.
    final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
    try {
      return readContacts(_cursor);
    } finally {
      _cursor.close();
      _statement.release();
    }
  }

  @Override
  public Flow<List<EmergencyContactsEntity>> fetchAllEmergencyContactsFlow() {
    final String _sql = "SELECT * FROM emergency_contacts";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // false keeps each query outside a transaction, and the table name array tells the
    // invalidation tracker which table's changes rerun the callable; the one acquired statement
    // serves every emission.
    return CoroutinesRoom.createFlow(__db, false, new String[] {"emergency_contacts"}, new Callable<List<EmergencyContactsEntity>>() {
      @Override
      @NonNull
      public List<EmergencyContactsEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          return readContacts(_cursor);
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The statement stays acquired for the flow's whole life and is released only when the
        // garbage collector finalizes this callable.
        _statement.release();
      }
    });
  }

  @Override
  public Flow<Integer> fetchCountOfEmergencyContactEntries() {
    // COUNT(id) over a table always yields one row, 0 when the table is empty; the moveToFirst
    // fallback covers a result with no row.
    final String _sql = "SELECT COUNT(id) FROM emergency_contacts";
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    return CoroutinesRoom.createFlow(__db, false, new String[] {"emergency_contacts"}, new Callable<Integer>() {
      @Override
      @NonNull
      public Integer call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Integer _result;
          if (_cursor.moveToFirst()) {
            _result = _cursor.getInt(0);
          } else {
            _result = 0;
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        _statement.release();
      }
    });
  }

  /**
   * The id of the contact stored under this number, or 0 when there is none.
   */
  @Override
  public Object getEmergencyContactEntry(final String contactNumber,
      final Continuation<? super Long> $completion) {
    final String _sql = "SELECT id FROM emergency_contacts WHERE contactNumber = ?";
    // The second argument is the number of bound parameters, one here for the contact number.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    _statement.bindString(_argIndex, contactNumber);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<Long>() {
      @Override
      @NonNull
      public Long call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final Long _result;
          // If several rows share the number, the first one the cursor returns wins, in no order
          // SQLite guarantees. Because insert turns an id of 0 into a new id, rows added through
          // this store never carry id 0, which keeps 0 usable as the not-found value.
          if (_cursor.moveToFirst()) {
            _result = _cursor.getLong(0);
          } else {
            _result = 0L;
          }
          return _result;
        } finally {
          _cursor.close();
          // Unlike the flows, this one-shot query releases its statement as soon as its single
          // read finishes.
          _statement.release();
        }
      }
    }, $completion);
  }

  /**
   * Looks up the three column indices once, then turns every remaining row, in cursor order, into
   * a new entity; an empty cursor gives an empty list. getColumnIndexOrThrow fails if a column is
   * missing from the result.
   */
  private static List<EmergencyContactsEntity> readContacts(final Cursor _cursor) {
    final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
    final int _cursorIndexOfContactName = CursorUtil.getColumnIndexOrThrow(_cursor, "contactName");
    final int _cursorIndexOfContactNumber = CursorUtil.getColumnIndexOrThrow(_cursor, "contactNumber");
    // Sized from getCount so the list does not have to grow while it fills.
    final List<EmergencyContactsEntity> _result = new ArrayList<EmergencyContactsEntity>(_cursor.getCount());
    while (_cursor.moveToNext()) {
      final EmergencyContactsEntity _item;
      final long _tmpId;
      _tmpId = _cursor.getLong(_cursorIndexOfId);
      final String _tmpContactName;
      _tmpContactName = _cursor.getString(_cursorIndexOfContactName);
      final String _tmpContactNumber;
      _tmpContactNumber = _cursor.getString(_cursorIndexOfContactNumber);
      _item = new EmergencyContactsEntity(_tmpId,_tmpContactName,_tmpContactNumber);
      _result.add(_item);
    }
    return _result;
  }

  @NonNull
  public static List<Class<?>> getRequiredConverters() {
    // The store declares no type converters; SafetyDatabase_Impl reads this list when it builds
    // its required converters map.
    return Collections.emptyList();
  }
}
