/*
 * Carries out every read and write on the trips table for unprocessed trips. Writes are suspend
 * functions that run through CoroutinesRoom.execute, each inside its own transaction on the given
 * database. fetchAll returns a Flow that runs its query again whenever trips is invalidated. The
 * insert and update adapters and the three shared delete statements are built once in the
 * constructor. Each delete statement is acquired for one call and released afterwards, which lets
 * the compiled SQL be reused.
 */
package com.selrator.routelytoolkitsdk.internal.repository.room.unprocessedTrips;

import android.database.Cursor;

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
 * Room-backed implementation of UnprocessedTripsStore over the `trips` table, in the style of the
 * other generated stores (Room 2.6).
 */
@SuppressWarnings("unchecked")
public final class UnprocessedTripsStore_Impl implements UnprocessedTripsStore {
  private final RoomDatabase db;

  /**
   * Turns an entity into an INSERT statement. The adapter compiles the statement once and reuses
   * it.
   */
  private final EntityInsertionAdapter<UnprocessedTripEntity> insertionAdapterOfUnprocessedTripEntity;

  private final EntityDeletionOrUpdateAdapter<UnprocessedTripEntity> updateAdapterOfUnprocessedTripEntity;

  /**
   * A shared statement hands out one compiled statement at a time. acquire() must always be
   * matched by release() so that later calls can reuse it.
   */
  private final SharedSQLiteStatement deleteAllStatement;

  private final SharedSQLiteStatement deleteByTripIdStatement;

  private final SharedSQLiteStatement deleteTripsCompletedBeforeTimestampStatement;

  public UnprocessedTripsStore_Impl(final RoomDatabase db) {
    this.db = db;
    // An id of 0 is bound as NULL, so SQLite assigns the next autoincrement id.
    this.insertionAdapterOfUnprocessedTripEntity = new EntityInsertionAdapter<UnprocessedTripEntity>(db) {
      @Override
      protected String createQuery() {
        // OR ABORT means a trip_id that is already stored raises a constraint error and rolls back
        // the statement, instead of replacing the existing row.
        return "INSERT OR ABORT INTO `trips` (`id`,`trip_id`,`trip_stopped_timestamp`) VALUES (nullif(?, 0),?,?)";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final UnprocessedTripEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getTripId());
        statement.bindLong(3, entity.getTripStoppedTimestamp());
      }
    };
    this.updateAdapterOfUnprocessedTripEntity = new EntityDeletionOrUpdateAdapter<UnprocessedTripEntity>(db) {
      @Override
      protected String createQuery() {
        // The row is matched by id, and id is written back with the same value. A row whose id is
        // not in the table is left unchanged.
        return "UPDATE OR ABORT `trips` SET `id` = ?,`trip_id` = ?,`trip_stopped_timestamp` = ? WHERE `id` = ?";
      }

      @Override
      protected void bind(final SupportSQLiteStatement statement, final UnprocessedTripEntity entity) {
        statement.bindLong(1, entity.getId());
        statement.bindString(2, entity.getTripId());
        statement.bindLong(3, entity.getTripStoppedTimestamp());
        // The fourth parameter is the WHERE id, taken from the same entity as the first.
        statement.bindLong(4, entity.getId());
      }
    };
    this.deleteAllStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        return "DELETE FROM trips";
      }
    };
    this.deleteByTripIdStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        return "DELETE FROM trips WHERE trip_id = ?";
      }
    };
    this.deleteTripsCompletedBeforeTimestampStatement = new SharedSQLiteStatement(db) {
      @Override
      public String createQuery() {
        return "DELETE FROM trips WHERE trip_stopped_timestamp < ?";
      }
    };
  }

  @Override
  public Object insert(final UnprocessedTripEntity unprocessedTrip, final Continuation<? super Unit> continuation) {
    // The true flag marks the work as transactional. If the insert throws, endTransaction runs
    // without success, so the insert is rolled back and the exception reaches the caller.
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        db.beginTransaction();
        try {
          insertionAdapterOfUnprocessedTripEntity.insert(unprocessedTrip);
          db.setTransactionSuccessful();
          return Unit.INSTANCE;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object update(final UnprocessedTripEntity unprocessedTrip, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        db.beginTransaction();
        try {
          // handle returns how many rows the UPDATE changed: 1 for an existing id, 0 for an
          // unknown id.
          final int _tmp = updateAdapterOfUnprocessedTripEntity.handle(unprocessedTrip);
          db.setTransactionSuccessful();
          return _tmp;
        } finally {
          db.endTransaction();
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteAll(final Continuation<? super Unit> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Unit>() {
      @Override
      public Unit call() throws Exception {
        // The statement is released in the outer finally, so it is returned to the pool even when
        // the transaction fails.
        final SupportSQLiteStatement _stmt = deleteAllStatement.acquire();
        try {
          db.beginTransaction();
          try {
            _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return Unit.INSTANCE;
          } finally {
            db.endTransaction();
          }
        } finally {
          deleteAllStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteByTripId(final String tripId, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = deleteByTripIdStatement.acquire();
        // The trip id is bound before the try blocks, and each call binds its own value to the
        // acquired statement.
        _stmt.bindString(1, tripId);
        try {
          db.beginTransaction();
          try {
            // The count of deleted rows: 0 when no row has this trip_id, and at most 1 because of
            // the unique index.
            final Integer _result = _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return _result;
          } finally {
            db.endTransaction();
          }
        } finally {
          deleteByTripIdStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Object deleteTripsCompletedBeforeTimestamp(final long timestamp, final Continuation<? super Integer> continuation) {
    return CoroutinesRoom.execute(db, true, new Callable<Integer>() {
      @Override
      public Integer call() throws Exception {
        final SupportSQLiteStatement _stmt = deleteTripsCompletedBeforeTimestampStatement.acquire();
        // The comparison is strictly less-than. With timestamp 1000, a row stopped at 999 is
        // deleted and one stopped at exactly 1000 is kept.
        _stmt.bindLong(1, timestamp);
        try {
          db.beginTransaction();
          try {
            final Integer _result = _stmt.executeUpdateDelete();
            db.setTransactionSuccessful();
            return _result;
          } finally {
            db.endTransaction();
          }
        } finally {
          deleteTripsCompletedBeforeTimestampStatement.release(_stmt);
        }
      }
    }, continuation);
  }

  @Override
  public Flow<List<UnprocessedTripEntity>> fetchAll() {
    final String _sql = "SELECT * FROM trips";
    // The query object is acquired once for the Flow's whole life and reused by every re-run of
    // the callable below.
    final RoomSQLiteQuery _statement = RoomSQLiteQuery.acquire(_sql, 0);
    // The false flag runs reads outside a transaction. Listing trips ties the re-query to writes
    // on that table.
    return CoroutinesRoom.createFlow(db, false, new String[] {"trips"}, new Callable<List<UnprocessedTripEntity>>() {
      @Override
      public List<UnprocessedTripEntity> call() throws Exception {
        final Cursor _cursor = DBUtil.query(db, _statement, false, null);
        try {
          final int _cursorIndexOfId = CursorUtil.getColumnIndexOrThrow(_cursor, "id");
          final int _cursorIndexOfTripId = CursorUtil.getColumnIndexOrThrow(_cursor, "trip_id");
          final int _cursorIndexOfTripStoppedTimestamp = CursorUtil.getColumnIndexOrThrow(_cursor, "trip_stopped_timestamp");
          // The list is sized to the row count, and an empty table gives an empty list rather than
          // null.
          final List<UnprocessedTripEntity> _result = new ArrayList<UnprocessedTripEntity>(_cursor.getCount());
          while (_cursor.moveToNext()) {
            _result.add(new UnprocessedTripEntity(
                _cursor.getLong(_cursorIndexOfId),
                _cursor.getString(_cursorIndexOfTripId),
                _cursor.getLong(_cursorIndexOfTripStoppedTimestamp)));
          }
          return _result;
        } finally {
          _cursor.close();
        }
      }

      @Override
      protected void finalize() {
        // The query is released only when the callable is garbage-collected, because every
        // emission of the Flow reuses it.
        _statement.release();
      }
    });
  }

  /**
   * No type converters are needed. The empty list is what TripDatabase_Impl registers for this
   * store.
   */
  public static List<Class<?>> getRequiredConverters() {
    return Collections.emptyList();
  }
}
