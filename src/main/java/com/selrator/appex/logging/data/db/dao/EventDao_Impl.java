/*
 * Saves, reads, updates and deletes rows of the log_event table as EventModel objects through a
 * Room database, each operation running as a suspending call through CoroutinesRoom.execute. The
 * write methods (save, delete, deleteSyncedItems, updateSyncStatus) pass true as the transaction
 * flag and wrap their statement in beginTransaction, setTransactionSuccessful and endTransaction,
 * so an exception leaves the table unchanged. The read methods (query, queryAll) open a cursor
 * tied to a cancellation signal, map each row to a new EventModel and close the cursor and release
 * the query in finally blocks. The two adapters and the shared delete statement are built once in
 * the constructor and reused on every call.
 */
package com.selrator.appex.logging.data.db.dao;

import android.database.Cursor;
import android.os.CancellationSignal;

import androidx.room.CoroutinesRoom;
import androidx.room.EntityDeletionOrUpdateAdapter;
import androidx.room.EntityInsertionAdapter;
import androidx.room.RoomDatabase;
import androidx.room.RoomSQLiteQuery;
import androidx.room.SharedSQLiteStatement;
import androidx.room.util.CursorUtil;
import androidx.room.util.DBUtil;
import androidx.room.util.StringUtil;
import androidx.sqlite.db.SupportSQLiteStatement;

import com.selrator.appex.logging.data.db.table.EventModel;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;
import java.util.concurrent.Callable;

import kotlin.Unit;
import kotlin.coroutines.Continuation;

public final class EventDao_Impl implements EventDao {
  /**
   * Database handle passed to every adapter and statement below; all calls run against it.
   */
  private final RoomDatabase __db;

  private final EntityInsertionAdapter<EventModel> __insertionAdapterOfEventModel;

  private final EntityDeletionOrUpdateAdapter<EventModel> __deletionAdapterOfEventModel;

  private final SharedSQLiteStatement __preparedStmtOfDeleteSyncedItems;

  public EventDao_Impl(final RoomDatabase __db) {
    this.__db = __db;
    // Binds the five columns in the order of the INSERT column list, so positions 1 to 5 here must
    // match that list exactly.
    this.__insertionAdapterOfEventModel = new EntityInsertionAdapter<EventModel>(__db) {
      @Override
      public String createQuery() {
        // OR ABORT makes a constraint conflict, such as a repeated event_id, throw; inside save
        // that ends the transaction without marking it successful, so none of the batch is kept.
        // nullif(?, 0) turns an eventId of 0 into SQL NULL instead of storing the literal 0.
        return "INSERT OR ABORT INTO `log_event` (`event_json`,`saved_date`,`updated_date`,`synced`,`event_id`) VALUES (?,?,?,?,nullif(?, 0))";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final EventModel entity) {
        statement.bindString(1, entity.getEventJson());
        statement.bindLong(2, entity.getSavedDate());
        // updatedDate is a nullable Long, so null is bound as SQL NULL; binding it directly with
        // bindLong would need unboxing and throw on null.
        if (entity.getUpdatedDate() == null) {
          statement.bindNull(3);
        } else {
          statement.bindLong(3, entity.getUpdatedDate());
        }
        final int _tmp;
        // Booleans are stored as integers, true as 1 and false as 0; the read methods turn any
        // nonzero value back into true.
        _tmp = entity.isSynced() ? 1 : 0;
        statement.bindLong(4, _tmp);
        statement.bindLong(5, entity.getEventId());
      }
    };
    // Deletion matches only on event_id, so the other fields of the passed model are ignored.
    this.__deletionAdapterOfEventModel = new EntityDeletionOrUpdateAdapter<EventModel>(__db) {
      @Override
      public String createQuery() {
        return "DELETE FROM `log_event` WHERE `event_id` = ?";
      }

      @Override
      public void bind(final SupportSQLiteStatement statement, final EventModel entity) {
        statement.bindLong(1, entity.getEventId());
      }
    };
    // One compiled statement shared across calls; each use must acquire it and release it
    // afterwards, as deleteSyncedItems does.
    this.__preparedStmtOfDeleteSyncedItems = new SharedSQLiteStatement(__db) {
      @Override
      public String createQuery() {
        final String _query = "DELETE FROM log_event WHERE synced = ?";
        return _query;
      }
    };
  }

  /**
   * No type converters are needed because every column maps to a String, long, Long or boolean.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }

  @Override
  public Object save(final EventModel[] event, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // All models in the array are inserted in one transaction, so either every row is written
        // or, on any failure, none; an empty array commits nothing.
        __db.beginTransaction();
        try {
          __insertionAdapterOfEventModel.insert(event);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object delete(final EventModel[] event, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        __db.beginTransaction();
        try {
          // Each model is deleted by its id; an id with no matching row deletes nothing and raises
          // no error.
          __deletionAdapterOfEventModel.handleMultiple(event);
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteSyncedItems(final boolean synced, final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is acquired and bound before the transaction starts, and the outer finally
        // releases it even when execution throws, so the shared statement is always handed back.
        final SupportSQLiteStatement _stmt = __preparedStmtOfDeleteSyncedItems.acquire();
        int _argIndex = 1;
        final int _tmp;
        // Passing true deletes every row whose synced column is 1; false deletes those stored as
        // 0.
        _tmp = synced ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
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
          __preparedStmtOfDeleteSyncedItems.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  @SuppressWarnings("unchecked")
  public Object query(final boolean synced,
      final Continuation<? super List<EventModel>> continuation) {
    final String _sql = "SELECT * FROM log_event WHERE synced = ?";
    // The argument count 1 matches the single placeholder in the SQL.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 1);
    int _argIndex = 1;
    final int _tmp;
    _tmp = synced ? 1 : 0;
    _statement.bindLong(_argIndex, _tmp);
    // The signal is passed to execute so that cancelling the calling coroutine can stop the
    // running query.
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<EventModel>>() {
      @Override
      public List<EventModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          // Column indexes are looked up by name once before the loop and throw if a column is
          // absent, so the column order of SELECT * does not matter.
          final int _cursorIndexOfEventJson = CursorUtil.getColumnIndexOrThrow(_cursor, "event_json");
          final int _cursorIndexOfSavedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "saved_date");
          final int _cursorIndexOfUpdatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_date");
          final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
          final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
          // The list is sized from the row count up front; no matching rows give an empty list,
          // not null.
          final List<EventModel> _result = new ArrayList<EventModel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final EventModel _item;
            final String _tmpEventJson;
            _tmpEventJson = _cursor.getString(_cursorIndexOfEventJson);
            final long _tmpSavedDate;
            _tmpSavedDate = _cursor.getLong(_cursorIndexOfSavedDate);
            final Long _tmpUpdatedDate;
            if (_cursor.isNull(_cursorIndexOfUpdatedDate)) {
              _tmpUpdatedDate = null;
            } else {
              _tmpUpdatedDate = _cursor.getLong(_cursorIndexOfUpdatedDate);
            }
            final boolean _tmpSynced;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSynced);
            // Any nonzero stored value, not just 1, is read as synced.
            _tmpSynced = _tmp != 0;
            final long _tmpEventId;
            _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
            _item = new EventModel(_tmpEventJson,_tmpSavedDate,_tmpUpdatedDate,_tmpSynced,_tmpEventId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          // The query object is released only after the cursor is closed and is not used again
          // after this call.
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  @SuppressWarnings("unchecked")
  public Object queryAll(final Continuation<? super List<EventModel>> continuation) {
    final String _sql = "SELECT * FROM log_event";
    // Zero arguments, since this SELECT has no placeholders and returns every row whatever its
    // synced value.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    final CancellationSignal _cancellationSignal = DBUtil.createCancellationSignal();
    return CoroutinesRoom.execute(__db, false, _cancellationSignal, new Callable<List<EventModel>>() {
      @Override
      public List<EventModel> call() throws Exception {
        final Cursor _cursor = DBUtil.query(__db, _statement, false, null);
        try {
          final int _cursorIndexOfEventJson = CursorUtil.getColumnIndexOrThrow(_cursor, "event_json");
          final int _cursorIndexOfSavedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "saved_date");
          final int _cursorIndexOfUpdatedDate = CursorUtil.getColumnIndexOrThrow(_cursor, "updated_date");
          final int _cursorIndexOfSynced = CursorUtil.getColumnIndexOrThrow(_cursor, "synced");
          final int _cursorIndexOfEventId = CursorUtil.getColumnIndexOrThrow(_cursor, "event_id");
          final List<EventModel> _result = new ArrayList<EventModel>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            final EventModel _item;
            final String _tmpEventJson;
            _tmpEventJson = _cursor.getString(_cursorIndexOfEventJson);
            final long _tmpSavedDate;
            _tmpSavedDate = _cursor.getLong(_cursorIndexOfSavedDate);
            final Long _tmpUpdatedDate;
            if (_cursor.isNull(_cursorIndexOfUpdatedDate)) {
              _tmpUpdatedDate = null;
            } else {
              _tmpUpdatedDate = _cursor.getLong(_cursorIndexOfUpdatedDate);
            }
            final boolean _tmpSynced;
            final int _tmp;
            _tmp = _cursor.getInt(_cursorIndexOfSynced);
            _tmpSynced = _tmp != 0;
            final long _tmpEventId;
            _tmpEventId = _cursor.getLong(_cursorIndexOfEventId);
            _item = new EventModel(_tmpEventJson,_tmpSavedDate,_tmpUpdatedDate,_tmpSynced,_tmpEventId);
            _result.add(_item);
          }
          return _result;
        } finally {
          _cursor.close();
          _statement.release();
        }
      }
    }, continuation);
  }

  @Override
  public Object updateSyncStatus(final long[] eventIds, final boolean synced, final long date,
      final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(__db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The SQL is built on every call because the number of IN placeholders follows
        // eventIds.length; three ids, for example, give "... WHERE event_id IN (?,?,?)".
        final StringBuilder _stringBuilder = StringUtil.newStringBuilder();
        _stringBuilder.append("UPDATE log_event SET synced = ");
        _stringBuilder.append("?");
        _stringBuilder.append(", updated_date = ");
        _stringBuilder.append("?");
        _stringBuilder.append(" WHERE event_id IN (");
        final int _inputSize = eventIds.length;
        StringUtil.appendPlaceholders(_stringBuilder, _inputSize);
        _stringBuilder.append(")");
        final String _sql = _stringBuilder.toString();
        // The statement is compiled fresh on each call rather than shared, since its text changes
        // with the id count.
        final SupportSQLiteStatement _stmt = __db.compileStatement(_sql);
        int _argIndex = 1;
        final int _tmp;
        _tmp = synced ? 1 : 0;
        _stmt.bindLong(_argIndex, _tmp);
        // Positions are fixed: 1 is synced, 2 is date, and ids fill 3 onward; with three ids they
        // occupy 3, 4 and 5.
        _argIndex = 2;
        _stmt.bindLong(_argIndex, date);
        _argIndex = 3;
        for (long _item : eventIds) {
          _stmt.bindLong(_argIndex, _item);
          _argIndex++;
        }
        __db.beginTransaction();
        try {
          // The count of changed rows is not returned; ids with no matching row are simply not
          // updated.
          _stmt.executeUpdateDelete();
          __db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          __db.endTransaction();
        }
      }
    }, continuation);
  }
}
